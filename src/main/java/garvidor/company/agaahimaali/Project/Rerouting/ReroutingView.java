/*
 * Callbacks for one request whose success and server-error results share the type T.
 */
package garvidor.company.agaahimaali.Project.Rerouting;

public interface ReroutingView<T> {
    void showWait();

    void RemoveWait();

    void OnFailure(String failure);

    void OnServerFailure(T t);

    void Response(T t);
}
