/*
 * Callbacks TrainSinglePresenter uses to drive the single-training screen: wait state, network
 * failure, server failure and the training reply.
 */
package garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle;

import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_Single;

public interface TrainSingleView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Train_Single body);

    void Response(Ser_Train_Single body);
}
