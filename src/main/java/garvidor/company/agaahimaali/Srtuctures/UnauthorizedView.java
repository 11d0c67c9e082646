/*
 * SetLogOut is called when the server answers 401, as UploadQuestionPresenter does.
 */
package garvidor.company.agaahimaali.Srtuctures;

public interface UnauthorizedView {

    void SetLogOut();
}
