/*
 * Callbacks through which AllTrainPresenter drives the list screen: wait state on and off,
 * failures, and the training list reply.
 */
package garvidor.company.agaahimaali.Project.Training.Activity.All_Train;

import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_List;

public interface AllTrainView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Train_List body);

    void Response(Ser_Train_List body);
}
