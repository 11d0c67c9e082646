package garvidor.company.agaahimaali.Project;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * CustomActivityOnCrash (installed at start, switched by Act_Setting) ends the process after it has
 * started its error screen; in the tests that process is the JVM all tests share, so that last step
 * does nothing here (robolectric.properties names this shadow).
 */
@Implements(className = "cat.ereza.customactivityoncrash.CustomActivityOnCrash")
public class ShadowCustomActivityOnCrash {

    @Implementation
    protected static void killCurrentProcess() {
    }
}
