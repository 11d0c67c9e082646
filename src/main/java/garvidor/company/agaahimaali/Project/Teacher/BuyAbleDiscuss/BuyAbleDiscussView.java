/*
 * Callbacks that BuyAccountPresenter drives: showWait and removeWait bracket only getList, while
 * activeFreeAccount reports through activeResponse and onActiveServerFailure and shares onFailure.
 */
package garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss;

import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_BuyAble_Discuss;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_FreeAccount;

public interface BuyAbleDiscussView {

    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onActiveServerFailure(Ser_FreeAccount obj);

    void onServerFailure(Ser_BuyAble_Discuss obj);

    void Response(Ser_BuyAble_Discuss obj);

    void activeResponse(Ser_FreeAccount obj);
}
