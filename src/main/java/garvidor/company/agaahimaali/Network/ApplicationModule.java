/*
 * Turns NetComponent's Retrofit into one RetrofitApiInterface per ApplicationComponent, using a
 * proxy that Retrofit generates at runtime.
 */
package garvidor.company.agaahimaali.Network;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class ApplicationModule {

    @Provides
    @ApplicationScope
    RetrofitApiInterface provideRetrofitApiInterface(Retrofit retrofit) {
        return retrofit.create(RetrofitApiInterface.class);
    }
}
