/*
 * Runs PlayerService through PlayerFixture. setUp logs in, records two downloaded voice files of
 * course c-1 (f-1 of 3000 ms and f-2 of 4000 ms), and listens through LocalBroadcastManager for
 * the three actions the player screen hears. Tests send intents with fixture.send, let time pass
 * with fixture.advance, and check the fixture's newest MediaPlayer shadow, the heard list and the
 * course's last-file row in DbAdapter.
 */
package garvidor.company.agaahimaali.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Data.Obj_Current_file;
import garvidor.company.agaahimaali.Data.Par_Music;
import garvidor.company.agaahimaali.StandInCase;

public class PlayerServiceTest extends StandInCase {
    /**
     * The constructor registers the MediaPlayer create listener, so player always tracks the
     * newest player made in this test.
     */
    private final PlayerFixture fixture = new PlayerFixture();
    /** The broadcasts the player screen listens to: the action, and the file for player_string. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        login("tk-maryam");
        fixture.download("f-1", "c-1", "درس اول", 2, 3000);
        fixture.download("f-2", "c-1", "درس دوم", 2, 4000);
        IntentFilter filter = new IntentFilter("player_string");
        filter.addAction("pause_string");
        filter.addAction("delete_string");
        // Records the file id when a "musicpl" Par_Music extra is present and the action
        // otherwise. A repeat of the last entry is skipped, so a stream of broadcasts for one file
        // counts once.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Par_Music music = intent.getParcelableExtra("musicpl");
                String last = heard.isEmpty() ? "" : heard.get(heard.size() - 1);
                String item = music == null ? intent.getAction() : music.getFile_id();
                if (!item.equals(last)) heard.add(item);
            }
        }, filter);
    }

    /**
     * The course's last-file row for u-1001, which holds the file the service last played and its
     * stop position as a string.
     */
    private Obj_Current_file lastFile() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        Obj_Current_file file = db.Select_item_last_file("c-1", "u-1001");
        db.close();
        return file;
    }

    @Test
    public void theOfflineListStartsTheCourseWhichPlaysInOrder() {
        // As the offline list sends it: the file's length in minutes under "time_file", with no first_play.
        fixture.send(PlayerFixture.action("startservicep").putExtra("idfile", "f-1").putExtra("course_id", "c-1").putExtra("time_file", "2"));
        // A fresh start plays from position 0.
        assertTrue(fixture.player.isReallyPlaying());
        assertEquals(0, fixture.player.getCurrentPositionRaw());
        // 3500 ms runs past f-1's 3000 ms, so f-2 becomes the last file.
        fixture.advance(3500);
        assertEquals("f-2", lastFile().getId_file());
        // 4000 ms more runs past f-2's end at about 7000 ms, which ends the course.
        fixture.advance(4000);
        // Without a repeat mode the course ends after its last file (Act_PlayFileTest has the other two).
        assertEquals(List.of("f-1", "f-2", "pause_string"), heard);
        assertFalse(fixture.player.isReallyPlaying());
    }

    @Test
    public void aFileMissingOnDiskIsReportedAndRemoved() throws Exception {
        // The row for f-3 exists but its file is deleted.
        File file = fixture.download("f-3", "c-1", "درس سوم", 2, 3000);
        file.delete();
        fixture.send(PlayerFixture.action("startservicep").putExtra("idfile", "f-3").putExtra("course_id", "c-1"));
        // The service broadcasts only delete_string and stops itself. running() is false because
        // the fixture destroys a service that stopped itself, and the row is removed, leaving f-1
        // and f-2.
        assertEquals(List.of("delete_string"), heard);
        assertFalse(fixture.running());
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        db.open();
        assertEquals(2, db.Select_Player_List("u-1001", "c-1").size());
        db.close();
    }

    @Test
    public void theFavouritesStopActionKeepsThePosition() {
        fixture.send(PlayerFixture.action("startservicep").putExtra("idfile", "f-2").putExtra("course_id", "c-1"));
        fixture.advance(1500);
        // Stopping after 1500 ms of f-2 ends the service and keeps f-2 as the last file, with a
        // stop position of at least 1500.
        fixture.send(PlayerFixture.action("stopservicep_delete"));
        assertFalse(fixture.running());
        assertEquals("f-2", lastFile().getId_file());
        assertTrue(Integer.parseInt(lastFile().getCol_stop_pos()) >= 1500);
    }
}
