/*
 * Keeps the device's local SQLite store of employees, palm templates, display images, jobs and job
 * actions, time clockings, audit entries and access settings. DBHelper creates the nine tables on
 * first open, then offers one insert, update or delete per table row shape plus raw-SQL queries
 * that hand back open cursors. Every method asks SQLiteOpenHelper for the database, which opens it
 * lazily and reuses one connection, and none of them closes it. The access_settings methods share
 * a single settings row: updates filter nothing, so they reach that row only after
 * insertAccessSettings has created it. copyDataBase copies the underlying file byte for byte to
 * external storage.
 */
package com.wellalia.palmscanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper so that schema creation and version steps run automatically on the
 * first getReadableDatabase or getWritableDatabase call.
 */
public class DBHelper extends SQLiteOpenHelper {

	private final Context mContext;
	private HashMap map;
	/**
	 * Absolute path of the database file, filled in by the constructor and read by copyDataBase to
	 * open the raw file.
	 */
	public String databasePath = "";
	public static final String JOBS_TABLE_NAME = "jobs";
	public static final String JOB_ACTIONS_TABLE_NAME = "job_actions";
	public static final String EMPLOYEE_TABLE_NAME = "employees";
	public static final String CLOCKINGS_TABLE_NAME = "clockings";
	public static final String JOB_CLOCKINGS_TABLE_NAME = "job_clockings";
	public static final String ACCESS_SETTINGS_TABLE_NAME = "access_settings";
	public static final String TEMPLATES_TABLE_NAME = "templates";
	/**
	 * The CONTACTS_ constants name the audits table and its columns, used by insertAudit,
	 * deleteAudit and getAllAudits.
	 */
	public static final String CONTACTS_TABLE_NAME = "audits";
	public static final String CONTACTS_COLUMN_ID = "id";
	public static final String CONTACTS_COLUMN_AACTION = "AuditAction";
	public static final String CONTACTS_COLUMN_DT = "EntryDateTime";

	public static final String SETTINGS_DEVICECODE = "DeviceCode";
	
	public static final String DATABASE_NAME = "rfiqv5.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored and new versions on
	 * the next open.
	 */
	private static final int DATABASE_VERSION = 3;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		// getDatabasePath only resolves where the file lives; the file itself is not created until
		// the helper first opens the database.
		databasePath = context.getDatabasePath(DATABASE_NAME).getPath();
		mContext = context;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when no database file exists yet; it holds the full current schema, including
		// sleep_state, so fresh installs never go through onUpgrade.
		db.execSQL("create table " + CONTACTS_TABLE_NAME
				+ " (id integer primary key AUTOINCREMENT, " + CONTACTS_COLUMN_AACTION +" text,"+ CONTACTS_COLUMN_DT +" datetime)");

		// jobs and job_actions have no primary key, so repeated inserts with the same id both stay
		// and later updates or deletes by id hit all of them.
		db.execSQL("create table " + JOBS_TABLE_NAME
				+ " (id integer, ImageId integer,JobCode text,Description text, FileName text,status integer)");
		
		db.execSQL("create table " + JOB_ACTIONS_TABLE_NAME
				+ " (id integer, ImageId integer,ActionCode text, JobId integer,Description text,FileName text, status integer)");
		
		db.execSQL("create table " + JOB_CLOCKINGS_TABLE_NAME
				+ " (id integer primary key AUTOINCREMENT,employee_id integer,EmployeeNumber text, JobCode text,ActionCode text, Status integer, TXDateTime datetime)");
		
		// templates has no key either; rows are told apart only by the employee_id plus
		// template_number pair that the update and delete methods filter on.
		db.execSQL("create table " + TEMPLATES_TABLE_NAME
				+ " (employee_id integer, template_number integer,template blob,status integer,template_data text)");
		
		db.execSQL("create table employee_images (employee_id integer, display_image blob,status integer)");
		
		// employee_id is the primary key here, so a second insertEmployee with the same id fails,
		// while EmployeeNumber is not unique.
		db.execSQL("create table " + EMPLOYEE_TABLE_NAME
				+ " (employee_id integer primary key, FirstName text,LastName text,EmployeeNumber text, ClockState integer, Status integer, LastUpdateDateTime datetime)");
		
		db.execSQL("create table " + CLOCKINGS_TABLE_NAME
				+ " (id integer primary key AUTOINCREMENT,employee_id integer,EmployeeNumber text, ClockState integer, Status integer, TXDateTime datetime, JobData text)");
		
		db.execSQL("create table " + ACCESS_SETTINGS_TABLE_NAME
				+ " (relay_delay integer, relay_state integer,liveness_threshold integer,false_face_threshold integer, detection_interval integer,detection_distance integer, device_mode integer, master_port integer, master_ip text,maintenance_pin text,sleep_state integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{     
		// Only a stored version of 2 gets a change: the sleep_state column is added and existing
		// settings rows get NULL in it. From any other old version no statement runs.
		if(oldVersion == 2)
		{
			db.execSQL("ALTER TABLE access_settings"  + " ADD sleep_state integer;");
			
		}
	}
	
	/**
	 * Throws IOException when the database file does not exist yet, for example before any method
	 * has opened the helper.
	 */
	public void copyDataBase() throws IOException
	{

	    //Open the live database file as the input stream
	    InputStream mInput = new FileInputStream(databasePath);
	    // Path of the backup file
	    String outFileName = Environment.getExternalStorageDirectory() + "/dbbackup.db";

	    File createOutFile = new File(outFileName);

	    if(!createOutFile.exists())
	    {
	    	createOutFile.createNewFile();
	    }

	    OutputStream mOutput = new FileOutputStream(outFileName);

	    //transfer bytes from the inputfile to the outputfile
	    byte[] mBuffer = new byte[1024];
	    int mLength;
	    // read returns -1 at end of file, which ends the loop; with a 5000-byte database the loop
	    // writes four full 1024-byte chunks and then 904 bytes.
	    while ((mLength = mInput.read(mBuffer))>0)
	    {
	        mOutput.write(mBuffer, 0, mLength);
	    }

	    //Close the streams
	    mOutput.flush();
	    mOutput.close();
	    mInput.close();

	}
	
	/**
	 * Stamps the entry with the current local time; the boolean result is true whatever the insert
	 * did.
	 */
	public boolean insertAudit(String AuditAction)
	{
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Zero-padded fields from year down to second mean these text timestamps sort in the same
		// order as the times they record; the same pattern is used for every datetime column in
		// this class.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(CONTACTS_COLUMN_DT, dateFormat.format(date));
		contentValues.put(CONTACTS_COLUMN_AACTION, AuditAction);
		
		db.insert(CONTACTS_TABLE_NAME, null, contentValues);
		
		return true;
	}
	
	/**
	 * The image is stored as whatever String the caller passes; the result is always true.
	 */
	public boolean insertEmployeeImage(Integer EmployeeId, String ImageData, Integer ImageStatus)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("employee_id", EmployeeId);
		contentValues.put("display_image", ImageData);
		contentValues.put("status", ImageStatus);
		
		db.insert("employee_images", null, contentValues);
		
		return true;
	}
	
	/**
	 * New templates start with status 2, the same value updateTemplate writes back.
	 */
	public boolean insertTemplate(Integer EmployeeId, Integer TemplateNumber, String Template, String template_data)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("employee_id", EmployeeId);
		contentValues.put("template_number", TemplateNumber);
		contentValues.put("template", Template);
		contentValues.put("template_data", template_data);
		contentValues.put("status", 2);
		
		db.insert(TEMPLATES_TABLE_NAME, null, contentValues);
		
		return true;
	}
	
	/**
	 * Rewrites the template text and resets status to 2 for every row matching the employee and
	 * template number; if none match, nothing is inserted.
	 */
	public boolean updateTemplate(Integer EmployeeId, Integer TemplateNumber, String Template)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("employee_id", EmployeeId);
		contentValues.put("template_number", TemplateNumber);
		contentValues.put("template", Template);
		contentValues.put("status", 2);
		
		db.update(TEMPLATES_TABLE_NAME, contentValues, "employee_id = ? AND template_number = ? ", new String[]{EmployeeId.toString(), TemplateNumber.toString()});
		
		return true;
	}
	
	/**
	 * Changes only the status column of the matching rows, leaving the template text alone.
	 */
	public boolean updateTemplateStatus(Integer EmployeeId, Integer TemplateNumber, Integer Status)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("status", Status);
		
		db.update(TEMPLATES_TABLE_NAME, contentValues, "employee_id = ? AND template_number = ? ", new String[]{EmployeeId.toString(), TemplateNumber.toString()});
		
		return true;
	}
	
	/**
	 * Returns the number of template rows removed.
	 */
	public Integer deleteTemplates(Integer EmployeeId, Integer TemplateNumber)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Template number 0 removes all templates of the employee
		if(TemplateNumber == 0)
		{
			return db.delete(TEMPLATES_TABLE_NAME, "employee_id = ? ", new String[]{EmployeeId.toString()});
		}
		
		return db.delete(TEMPLATES_TABLE_NAME, "employee_id = ? AND template_number = ? ", new String[]{EmployeeId.toString(), TemplateNumber.toString()});
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails, such as on a
	 * duplicate employee_id.
	 */
	public long insertEmployee(Integer EmployeeId, String FirstName, String LastName, String EmployeeNumber, Integer ClockState, Integer Status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("LastUpdateDateTime", dateFormat.format(date));
		contentValues.put("FirstName", FirstName);
		contentValues.put("LastName", LastName);
		contentValues.put("EmployeeNumber", EmployeeNumber);
		contentValues.put("ClockState", ClockState);
		contentValues.put("Status", Status);
		contentValues.put("employee_id", EmployeeId);
		
		return db.insert(EMPLOYEE_TABLE_NAME, null, contentValues);
	}
	
	/**
	 * Returns the insert's row id, or -1 on failure; the "Id" and "Status" keys reach the id and
	 * status columns because SQLite column names ignore case.
	 */
	public long insertJobs(String JobCode, String Description, String FileName, Integer ImageId, Integer Id, Integer Status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
	
		ContentValues contentValues = new ContentValues();
		contentValues.put("JobCode", JobCode);
		contentValues.put("Description", Description);
		contentValues.put("FileName", FileName);
		contentValues.put("ImageId", ImageId);
		contentValues.put("Id", Id);
		contentValues.put("Status", Status);
		
		return db.insert(JOBS_TABLE_NAME, null, contentValues);
	}
	
	/**
	 * JobId links the action to a jobs row, and deleteJobActionsByJobCode depends on that link.
	 */
	public long insertJobActions(Integer JobId, String Description, String ActionCode, String FileName, Integer ImageId, Integer Id, Integer Status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
	
		ContentValues contentValues = new ContentValues();
		contentValues.put("JobId", JobId);
		contentValues.put("ActionCode", ActionCode);
		contentValues.put("Description", Description);
		contentValues.put("FileName", FileName);
		contentValues.put("ImageId", ImageId);
		contentValues.put("Id", Id);
		contentValues.put("Status", Status);
		
		return db.insert(JOB_ACTIONS_TABLE_NAME, null, contentValues);
	}
	
	/**
	 * Writes one clocking with the current time as TXDateTime; the id column numbers rows upward,
	 * which deleteTX relies on to remove ranges.
	 */
	public boolean insertClocking(String EmployeeNumber, Integer ClockState, Integer Status, Integer EmployeeId, String JobData)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("TXDateTime", dateFormat.format(date));
		contentValues.put("EmployeeNumber", EmployeeNumber);
		contentValues.put("JobData", JobData);
		contentValues.put("employee_id", EmployeeId);
		contentValues.put("ClockState", ClockState);
		contentValues.put("Status", Status);
		
		db.insert(CLOCKINGS_TABLE_NAME, null, contentValues);
		return true;
	}
	
	/**
	 * Same shape as insertClocking but in job_clockings, recording the job and action codes
	 * instead of a clock state.
	 */
	public boolean insertJobClocking(String EmployeeNumber, String JobCode, String ActionCode, Integer Status, Integer EmployeeId)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("TXDateTime", dateFormat.format(date));
		contentValues.put("EmployeeNumber", EmployeeNumber);
		contentValues.put("employee_id", EmployeeId);
		contentValues.put("JobCode", JobCode);
		contentValues.put("ActionCode", ActionCode);
		contentValues.put("Status", Status);
		
		db.insert(JOB_CLOCKINGS_TABLE_NAME, null, contentValues);
		return true;
	}
	
	/**
	 * Adds a settings row; the update methods below change every row, so calling this again leaves
	 * more than one row and each later update writes all of them.
	 */
	public boolean insertAccessSettings(Integer relay_delay, Integer relay_state, Integer liveness_threshold, Integer false_face_threshold, Integer detection_interval, Integer detection_distance, String master_ip, Integer master_port, Integer device_mode, String maintenance_pin, Integer sleep_state)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("relay_delay", relay_delay);
		contentValues.put("relay_state", relay_state);
		contentValues.put("liveness_threshold", liveness_threshold);
		contentValues.put("false_face_threshold", false_face_threshold);
		contentValues.put("detection_interval", detection_interval);
		contentValues.put("detection_distance", detection_distance);
		contentValues.put("device_mode", device_mode);
		contentValues.put("master_port", master_port);
		contentValues.put("master_ip", master_ip);
		contentValues.put("maintenance_pin", maintenance_pin);
		contentValues.put("sleep_state", sleep_state);
		
		db.insert(ACCESS_SETTINGS_TABLE_NAME, null, contentValues);
		return true;
	}
	
	/**
	 * With no where clause the update reaches every settings row, and on an empty table it changes
	 * nothing and still returns true.
	 */
	public boolean updateAccessSettings(Integer relay_delay, Integer relay_state, Integer liveness_threshold, Integer false_face_threshold, Integer detection_interval, Integer detection_distance, String master_ip, Integer master_port, Integer device_mode, String maintenance_pin, Integer sleep_state)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("relay_delay", relay_delay);
		contentValues.put("relay_state", relay_state);
		contentValues.put("liveness_threshold", liveness_threshold);
		contentValues.put("false_face_threshold", false_face_threshold);
		contentValues.put("detection_interval", detection_interval);
		contentValues.put("detection_distance", detection_distance);
		contentValues.put("device_mode", device_mode);
		contentValues.put("master_port", master_port);
		contentValues.put("master_ip", master_ip);
		contentValues.put("maintenance_pin", maintenance_pin);
		contentValues.put("sleep_state", sleep_state);
		
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	/**
	 * This and the single-column setters below follow one pattern: write one column on every
	 * access_settings row and return true whatever the update affected.
	 */
	public boolean updateSleepState(Integer sleep_state)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("sleep_state", sleep_state);
		
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateLivenessThreshold(Integer liveness_threshold)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("liveness_threshold", liveness_threshold);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateDeviceMode(Integer device_mode)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("device_mode", device_mode);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateDetectionInterval(Integer detection_interval)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("detection_interval", detection_interval);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateRelayState(Integer relay_state)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("relay_state", relay_state);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateRelayTimer(Integer relay_delay)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("relay_delay", relay_delay);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateMasterPort(Integer master_port)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("master_port", master_port);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updatemasterIp(String master_ip)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("master_ip", master_ip);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	public boolean updateFaceThreshold(Integer FalseReadThreshold)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("false_face_threshold", FalseReadThreshold);
		db.update(ACCESS_SETTINGS_TABLE_NAME, contentValues, null, null);
		return true;
	}
	
	/**
	 * Runs the given SQL with no bound arguments and returns the open cursor, which the caller
	 * must close.
	 */
	public Cursor getTableData(String CustomQuery)
	{
		return this.getReadableDatabase().rawQuery(CustomQuery, null);
	}
	
	/**
	 * queryNumEntries returns a long; the cast to int keeps the count exact up to
	 * Integer.MAX_VALUE rows.
	 */
	public int numberOfRows(String TableName) {
		SQLiteDatabase db = this.getReadableDatabase();
		return (int) DatabaseUtils.queryNumEntries(db, TableName);
	}

	/**
	 * Rows are found by EmployeeNumber, which is also written back unchanged, so every employee
	 * sharing that number receives the new values and a fresh LastUpdateDateTime.
	 */
	public boolean updateEmployee(String FirstName, String LastName, String EmployeeNumber, Integer ClockState, Integer Status) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		contentValues.put("LastUpdateDateTime", dateFormat.format(date));
		
		contentValues.put("FirstName", FirstName);
		contentValues.put("LastName", LastName);
		contentValues.put("EmployeeNumber", EmployeeNumber);
		contentValues.put("ClockState", ClockState);
		contentValues.put("Status", Status);
		
		db.update(EMPLOYEE_TABLE_NAME, contentValues, "EmployeeNumber = ? ", new String[] { EmployeeNumber });
		
		return true;
	}
	
	/**
	 * Updates every jobs row whose id matches; JobCode is not changed here.
	 */
	public boolean updateJob(Integer Id, String Description, Integer ImageId, String Filename, Integer Status) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("Description", Description);
		contentValues.put("Filename", Filename);
		contentValues.put("ImageId", ImageId);
		contentValues.put("Status", Status);
		
		db.update(JOBS_TABLE_NAME, contentValues, "Id = ? ", new String[] { Id.toString() });
		
		return true;
	}
	
	/**
	 * Id is both the filter and a written value, so the matching rows keep their id.
	 */
	public boolean updateJobAction(Integer Id, Integer JobId, String ActionCode, String Description, Integer ImageId, String FileName, Integer Status) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("JobId", JobId);
		contentValues.put("ActionCode", ActionCode);
		contentValues.put("Description", Description);
		contentValues.put("FileName", FileName);
		contentValues.put("ImageId", ImageId);
		contentValues.put("Id", Id);
		contentValues.put("Status", Status);
		
		db.update(JOB_ACTIONS_TABLE_NAME, contentValues, "Id = ? ", new String[] { Id.toString() });
		
		return true;
	}
	
	/**
	 * Changes only the names and LastUpdateDateTime, matched by EmployeeNumber.
	 */
	public boolean updateEmployeeNameLastnameByEmployeeNumber(String FirstName, String LastName, String EmployeeNumber) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		contentValues.put("LastUpdateDateTime", dateFormat.format(date));
		
		contentValues.put("FirstName", FirstName);
		contentValues.put("LastName", LastName);
		
		db.update(EMPLOYEE_TABLE_NAME, contentValues, "EmployeeNumber = ? ", new String[] { EmployeeNumber });
		
		return true;
	}
	
	/**
	 * Same change as the method above, but matched by the employee_id primary key, so at most one
	 * row is touched.
	 */
	public boolean updateEmployeeNameLastnameById(String FirstName, String LastName, Integer Id) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues contentValues = new ContentValues();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		contentValues.put("LastUpdateDateTime", dateFormat.format(date));
		
		contentValues.put("FirstName", FirstName);
		contentValues.put("LastName", LastName);
		
		db.update(EMPLOYEE_TABLE_NAME, contentValues, "employee_id = ? ", new String[] { Id.toString() });
		
		return true;
	}
	
	/**
	 * Returns how many audit rows were removed, 0 or 1 since id is the key; a null id throws when
	 * Integer.toString unboxes it.
	 */
	public Integer deleteAudit (Integer id) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(CONTACTS_TABLE_NAME, 
				CONTACTS_COLUMN_ID + " = ? ", 
				new String[] { Integer.toString(id) });	
	}
	
	/**
	 * Takes a comma-separated id list and binds each entry as its own argument: "3, 7,9" becomes
	 * the arguments "3", "7", "9" and the clause employee_id IN (?,?,?). An empty input string
	 * still produces one empty argument.
	 */
	public Integer deleteUsersWithIds(String ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] idList = ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < idList.length; i++) {
			idList[i] = idList[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return db.delete(EMPLOYEE_TABLE_NAME, "employee_id IN (" + placeholders + ") ", idList);
	}
		
	/**
	 * Returns the number of employee rows removed.
	 */
	public Integer deleteAllUsers() {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(EMPLOYEE_TABLE_NAME, "", null);
	}
	
	public Integer deleteEmployee(String EmployeeNumber) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(EMPLOYEE_TABLE_NAME, "EmployeeNumber = ? ", new String[] { EmployeeNumber });
	}
	
	public Integer deleteEmployeeByEmployeeId(Integer EmployeeId) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(EMPLOYEE_TABLE_NAME, "employee_id = ? ", new String[] { EmployeeId.toString() });
	}
	
	/**
	 * Executes any single SQL statement that returns no rows; execSQL throws SQLException on
	 * invalid SQL.
	 */
	public void CustomQuery(String CusQuery) {
		SQLiteDatabase db = this.getWritableDatabase();
		 db.execSQL(CusQuery);
	}
	
	/**
	 * Removes every jobs row with that id and returns the count.
	 */
	public Integer deleteJobById (Integer id) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("jobs", "id = ? ", new String[] {id.toString()});	
	}
	
	public Integer deleteJobActionById (Integer id) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("job_actions", "id = ? ", new String[] {id.toString()});	
	}
	
	/**
	 * The subquery looks up job ids by code at delete time, so this must run before the matching
	 * jobs rows are deleted, or it finds no ids and removes nothing.
	 */
	public Integer deleteJobActionsByJobCode (String JobCode) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete("job_actions", "JobId IN (select id from jobs where JobCode = ?) ", new String[] {JobCode});	
	}
	
	public Integer deleteEmployeeById (Integer id) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(EMPLOYEE_TABLE_NAME, "employee_id = ? ", new String[] {id.toString()});	
	}
	
	/**
	 * Both bounds are inclusive: StartID 5 and EndId 8 remove ids 5, 6, 7 and 8 where present, and
	 * a start above the end removes nothing.
	 */
	public Integer deleteTX (Integer StartID, Integer EndId) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(CLOCKINGS_TABLE_NAME, "id >= ? AND id <= ?", new String[] { Integer.toString(StartID), Integer.toString(EndId) });	
	}
	
	/**
	 * Returns a flat list with two entries per audit row, the action and then its timestamp, so
	 * row k sits at indexes 2k and 2k+1; an empty table gives an empty list because an empty
	 * cursor reports isAfterLast as true.
	 */
	public ArrayList<String> getAllAudits() {
		ArrayList<String> array_list = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + CONTACTS_TABLE_NAME, null);
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(CONTACTS_COLUMN_AACTION)));
			array_list.add(res.getString(res.getColumnIndex(CONTACTS_COLUMN_DT)));
			res.moveToNext();
		}
		res.close();
		return array_list;
	}
	
	/**
	 * Like getTableData, runs the caller's SQL as is and leaves closing the returned cursor to the
	 * caller.
	 */
	public Cursor getAllEmployee(String CustomQuery) 
	{
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery(CustomQuery, null);
	}

}
