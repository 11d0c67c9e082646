/*
 * The body of the unrequestable-reason call, reduced to a single message string.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

public class Obj_UnRequestableReasonModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
