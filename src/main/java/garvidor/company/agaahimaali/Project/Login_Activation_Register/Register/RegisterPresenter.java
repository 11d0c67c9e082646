package garvidor.company.agaahimaali.Project.Login_Activation_Register.Register;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;

public class RegisterPresenter {

    public RegisterPresenter(RegisterView registerView, RetrofitApiInterface retrofitApiInterface) {
    }

    public void Update(String api_token, String uuid, String name, String family, String reagent_code, String assist_agent_uuid) {
    }
}
