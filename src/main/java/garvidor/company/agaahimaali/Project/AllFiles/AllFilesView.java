/*
 * Callbacks through which AllFilesPresenter drives the wait indicator and delivers a page of free
 * files or its failure.
 */
package garvidor.company.agaahimaali.Project.AllFiles;

import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;

public interface AllFilesView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_AllFiles ser);

    void Response(Ser_AllFiles ser);
}
