/*
 * Callbacks a view implements for two server calls. The media upload reports wait, progress
 * percent, failure, server failure and its result. The status change reports wait, failure, server
 * failure and its response.
 */
package garvidor.company.agaahimaali.Srtuctures.UploadMessage;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.BaseModels.Ser_Upload_File;

public interface UploadQuestionView {
    void showWaitUploadMedia();

    void removeWaitUploadMedia();

    void onFailureUploadMedia(String msgError);

    void onServerFailureUploadMedia(Ser_Upload_File ser_upload_file_response);

    void Upload_Media(Ser_Upload_File ser_upload_file_response);

    /**
     * Receives the upload progress as a percent.
     */
    void showWait_percent(int percent);

    void ShowWait();

    void RemoveWait();

    void OnFailure(String msgError);

    void OnServerFailure(Ser_Status_Change ser_status_change);

    void Response(Ser_Status_Change ser_status_change);
}
