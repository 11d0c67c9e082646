/*
 * Holds one string, the file uuid of an upload result.
 */
package garvidor.company.agaahimaali.BaseModels;

public class Ser_Upload_File {

    private String file_uuid;

    public String getFile_uuid() {
        return file_uuid;
    }

    public void setFile_uuid(String file_uuid) {
        this.file_uuid = file_uuid;
    }
}
