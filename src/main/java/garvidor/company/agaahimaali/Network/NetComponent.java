/*
 * Singleton graph of client, Gson and Retrofit; dependent components can see only Retrofit.
 */
package garvidor.company.agaahimaali.Network;

import javax.inject.Singleton;

import dagger.Component;
import retrofit2.Retrofit;

@Singleton
@Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {
    Retrofit retrofit();
}
