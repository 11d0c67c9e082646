package garvidor.company.agaahimaali.Project.Course.Fragment.CommentDiscuss;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;

public interface CommentDiscussView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Message response);

    void Response(Ser_Message response);
}
