package garvidor.company.agaahimaali.Project.Introduce.Activity;

import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_List;

/**
 * Driven on the main thread by ListIntroducePresenter: one wait pair, then Response,
 * onServerFailure or onFailure.
 */
public interface ListIntroduceView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Introduce_List response);

    void Response(Ser_Introduce_List response);
}
