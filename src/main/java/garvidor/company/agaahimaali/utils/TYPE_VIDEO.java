/*
 * Kinds of video source; the player screen reads online.name() as "type".
 */
package garvidor.company.agaahimaali.utils;

public enum TYPE_VIDEO {
    online
}
