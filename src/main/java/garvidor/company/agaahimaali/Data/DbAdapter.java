package garvidor.company.agaahimaali.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;

/**
 * The local store: files (downloads; status 2 = downloaded), fav_file (notes on files) and
 * current_file (the last file played in each course). Rows map to the models by their field names.
 */
public class DbAdapter {
    private static final String[] FILE_COLUMNS = {"id", "name", "time", "size", "token", "img", "type", "is_free", "status",
            "id_course", "name_course", "course_img", "id_train", "name_train", "img_train"};
    private static final String[] FAV_COLUMNS = {"id_user", "content", "id_file", "time", "final_time", "token", "name_file", "type",
            "name_course", "id_course", "name_train", "id_train", "status", "train_img", "course_img", "file_img"};
    private final Helper helper;
    private final Gson gson = new Gson();
    private SQLiteDatabase db;

    public DbAdapter(Context context) {
        helper = new Helper(context);
    }

    public void createDatabase() {
        helper.getWritableDatabase();
        helper.close();
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void DELETE_ALL_DATA_TABLE(String table) {
        db.delete(table, null, null);
    }

    public void DELETE_BYTYPE_DOWNLOAD(String type) {
        db.delete("files", "type=?", new String[]{type});
    }

    public void DELETE_BYTYPE_Fav(String type) {
        db.delete("fav_file", "type=?", new String[]{type});
    }

    public void DELETE_BYID_File(String id) {
        db.delete("files", "id=?", new String[]{id});
    }

    /** Records a file to download for a user, with its course, training and status. */
    public void INSERT_File(Obj_File file, String id_user) {
        JsonObject json = gson.toJsonTree(file).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (String column : FILE_COLUMNS) {
            if (json.has(column)) values.put(column, json.get(column).getAsString());
        }
        values.put("id_user", id_user);
        db.insert("files", null, values);
    }

    public void UPDATE_Status_File(String id, String id_user, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update("files", values, "id=? AND id_user=?", new String[]{id, id_user});
    }

    /** A user's row of a file, whatever its status, or null. */
    public Obj_File SELECT_File(String id, String id_user) {
        List<Obj_File> list = rows(Obj_File.class, "SELECT * FROM files WHERE id=? AND id_user=?", id, id_user);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every file a user asked to download, in the order asked. */
    public List<Obj_File> SELECT_List_Download(String id_user) {
        return rows(Obj_File.class, "SELECT * FROM files WHERE id_user=? ORDER BY rowid", id_user);
    }

    public List<Obj_File> SELECT_LISTFile_Type(String id_course, String id_user, int type) {
        return rows(Obj_File.class, "SELECT * FROM files WHERE id_course=? AND id_user=? AND status=2 AND type=? ORDER BY rowid", id_course, id_user, String.valueOf(type));
    }

    public List<Obj_Data> SELECT_LISTTrain(String id_user) {
        return rows(Obj_Data.class, "SELECT id_train AS uuid, name_train AS title FROM files WHERE id_user=? AND status=2 GROUP BY id_train ORDER BY MIN(rowid)", id_user);
    }

    public List<Obj_Data> SELECT_LISTCourse(String id_train, String id_user) {
        return rows(Obj_Data.class, "SELECT id_course AS uuid, name_course AS title FROM files WHERE id_train=? AND id_user=? AND status=2 GROUP BY id_course ORDER BY MIN(rowid)", id_train, id_user);
    }

    public List<Obj_Data> SELECT_LIST_all_course(String id_user) {
        return rows(Obj_Data.class, "SELECT id_course AS uuid, name_course AS title FROM files WHERE id_user=? AND status=2 GROUP BY id_course ORDER BY MIN(rowid)", id_user);
    }

    public List<Obj_File> SELECT_LISTFile(String id_course, String id_user) {
        return rows(Obj_File.class, "SELECT * FROM files WHERE id_course=? AND id_user=? AND status=2 ORDER BY rowid", id_course, id_user);
    }

    /** The downloaded voice files of a course. */
    public List<Obj_File> Select_Player_List(String id_user, String id_course) {
        return rows(Obj_File.class, "SELECT * FROM files WHERE id_user=? AND id_course=? AND status=2 AND type=2 ORDER BY rowid", id_user, id_course);
    }

    /** The file a note was taken on, from the note itself; time in minutes as in files. */
    public List<Obj_File> Select_Player_Listfavfile(String id_user, String id_file) {
        return rows(Obj_File.class, "SELECT id_file AS id, name_file AS name, token, type, file_img AS img, id_course, name_course, course_img,"
                + " id_train, name_train, train_img AS img_train, CAST(final_time AS INTEGER) / 60000 AS time"
                + " FROM fav_file WHERE id_user=? AND id_file=? GROUP BY id_file", id_user, id_file);
    }

    public String Select_Id_Course(String id_file) {
        return DatabaseUtils.stringForQuery(db, "SELECT IFNULL(MAX(id_course), '') FROM files WHERE id=?", new String[]{id_file});
    }

    public String Select_Id_Train(String id_course) {
        return DatabaseUtils.stringForQuery(db, "SELECT IFNULL(MAX(id_train), '') FROM files WHERE id_course=?", new String[]{id_course});
    }

    public boolean getExistedCourse(String id_user, String id_course) {
        return DatabaseUtils.queryNumEntries(db, "current_file", "id_user=? AND id_course=?", new String[]{id_user, id_course}) > 0;
    }

    public Obj_Current_file Select_item_last_file(String id_course, String id_user) {
        List<Obj_Current_file> list = rows(Obj_Current_file.class, "SELECT id_file, col_stop_pos FROM current_file WHERE id_course=? AND id_user=?", id_course, id_user);
        return list.isEmpty() ? new Obj_Current_file() : list.get(0);
    }

    public void UPDATE_Last_File(String id_course, String id_file, String col_stop_pos) {
        ContentValues values = new ContentValues();
        values.put("id_file", id_file);
        values.put("col_stop_pos", col_stop_pos);
        db.update("current_file", values, "id_course=?", new String[]{id_course});
    }

    public void INSERT_Last_File(String id_user, String id_course, String id_file, String col_stop_pos, String token) {
        ContentValues values = new ContentValues();
        values.put("id_user", id_user);
        values.put("id_course", id_course);
        values.put("id_file", id_file);
        values.put("col_stop_pos", col_stop_pos);
        values.put("token", token);
        db.insert("current_file", null, values);
    }

    public void INSERT_FavFile(Obj_FavFile favFile) {
        JsonObject json = gson.toJsonTree(favFile).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (String column : FAV_COLUMNS) {
            if (json.has(column)) values.put(column, json.get(column).getAsString());
        }
        db.insert("fav_file", null, values);
    }

    public List<Obj_FavFile> SELECT_LIst_FavFile_Train(String id_user) {
        return rows(Obj_FavFile.class, "SELECT id_train, name_train, train_img FROM fav_file WHERE id_user=? GROUP BY id_train ORDER BY MIN(rowid)", id_user);
    }

    public List<Obj_FavFile> SELECT_LIst_FavFile_Course(String id_user, String id_train) {
        return rows(Obj_FavFile.class, "SELECT id_train, name_train, id_course, name_course, course_img FROM fav_file WHERE id_user=? AND id_train=? GROUP BY id_course ORDER BY MIN(rowid)", id_user, id_train);
    }

    public List<Obj_FavFile> SELECT_LIst_FavFile_File(String id_user, String id_course) {
        return rows(Obj_FavFile.class, "SELECT * FROM fav_file WHERE id_user=? AND id_course=? ORDER BY rowid", id_user, id_course);
    }

    private <T> List<T> rows(Class<T> type, String sql, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(gson.fromJson(row, type));
            }
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "agaahimaali.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE files (id TEXT, id_user TEXT, name TEXT, time TEXT, size TEXT, token TEXT, img TEXT, type INTEGER,"
                    + " is_free INTEGER, status INTEGER, id_course TEXT, name_course TEXT, course_img TEXT, id_train TEXT, name_train TEXT, img_train TEXT)");
            db.execSQL("CREATE TABLE fav_file (id_user TEXT, content TEXT, id_file TEXT, time TEXT, final_time TEXT, token TEXT, name_file TEXT, type INTEGER,"
                    + " name_course TEXT, id_course TEXT, name_train TEXT, id_train TEXT, status INTEGER, train_img TEXT, course_img TEXT, file_img TEXT)");
            db.execSQL("CREATE TABLE current_file (id_user TEXT, id_course TEXT, id_file TEXT, col_stop_pos TEXT, token TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
