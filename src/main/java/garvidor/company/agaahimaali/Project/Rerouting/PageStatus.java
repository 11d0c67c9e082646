/*
 * Five page states as plain enum constants that carry no data.
 */
package garvidor.company.agaahimaali.Project.Rerouting;

public enum PageStatus {
    MAIN, LOADING, RETRY, NODATA, NOWIFI
}
