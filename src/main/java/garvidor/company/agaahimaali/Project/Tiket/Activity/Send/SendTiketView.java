/*
 * Callbacks for the two send paths: the SendMsg group and Upload_Question serve text-only sends,
 * and the UploadMedia group, Upload_Media and showWait_percent serve file uploads.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Send;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;

public interface SendTiketView {
    void showWaitSendMsg();

    void removeWaitSendMsg();

    void onFailureSendMsg(String msgError);

    void onServerFailureSendMsg(Ser_Status_Change ser_tiketResponse);

    void Upload_Question(Ser_Status_Change ser_general);

    void showWaitUploadMedia();

    void removeWaitUploadMedia();

    void onFailureUploadMedia(String msgError);

    void onServerFailureUploadMedia(Ser_Status_Change ser_status_change);

    void Upload_Media(Ser_Status_Change ser_status_change);

    void showWait_percent(int percent);
}
