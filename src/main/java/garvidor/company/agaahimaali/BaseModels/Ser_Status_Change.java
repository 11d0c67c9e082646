/*
 * Holds a success flag and a text message; status is false and message is null until set.
 */
package garvidor.company.agaahimaali.BaseModels;

public class Ser_Status_Change {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
