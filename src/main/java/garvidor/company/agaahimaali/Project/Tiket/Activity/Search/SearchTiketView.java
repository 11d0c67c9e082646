/*
 * Callbacks that the search presenter drives: wait on and off, then an error message, a successful
 * page or a non-200 body.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Search;

import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Search_ticket;

public interface SearchTiketView {
    void ShowWait();

    void RemoveWait();

    void OnFailure(String appErrorMessage);

    void Response(Ser_Search_ticket jsonResponse);

    void OnServerFailur(Ser_Search_ticket jsonResponse);
}
