/*
 * Holds one current_file row as rows builds it: the last file played in a course and its stop
 * position, kept as text.
 */
package garvidor.company.agaahimaali.Data;

public class Obj_Current_file {
    private String id_file;
    private String col_stop_pos;

    public String getId_file() {
        return id_file;
    }

    public void setId_file(String id_file) {
        this.id_file = id_file;
    }

    public String getCol_stop_pos() {
        return col_stop_pos;
    }

    public void setCol_stop_pos(String col_stop_pos) {
        this.col_stop_pos = col_stop_pos;
    }
}
