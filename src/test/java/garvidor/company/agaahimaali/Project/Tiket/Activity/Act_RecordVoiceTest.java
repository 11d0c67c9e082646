/*
 * Drives the voice-recording screen through one full round. The first tap on the record view only
 * asks for the microphone permission. Once the permission is granted, one tap starts recording and
 * the next stops it. Tapping send then finishes the screen with RESULT_OK and an intent carrying
 * the type "voice" and an .m4a path, the same extras the file picker passes on.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Project.Tiket.TicketCase;
import garvidor.company.agaahimaali.R;

public class Act_RecordVoiceTest extends TicketCase {

    @Test
    public void aClipIsRecordedFromTheMicrophoneAndReturned() {
        Act_RecordVoice recorder = Robolectric.buildActivity(Act_RecordVoice.class).setup().get();
        TextView record = recorder.findViewById(R.id.tv_record);
        record.performClick();
        // With RECORD_AUDIO not yet granted, the click only requests it, so the grant below must
        // come before the next click for recording to start.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.performClick();
        assertEquals("توقف ضبط", record.getText().toString());
        // While a recording runs, send stays disabled; only the stopping click enables it.
        assertFalse(recorder.findViewById(R.id.tv_send).isEnabled());
        record.performClick();
        assertTrue(recorder.findViewById(R.id.tv_send).isEnabled());

        recorder.findViewById(R.id.tv_send).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent clip = shadowOf(recorder).getResultIntent();
        assertEquals("voice", clip.getStringExtra("file_type"));
        assertTrue(clip.getStringExtra("file_uri").endsWith(".m4a"));
    }
}
