/*
 * Tests DBHelper's SQLite storage under Robolectric. setUp builds a new helper on the application
 * context before every test. Each test writes through the helper's insert, update and delete
 * methods, then reads results back with rows, which runs raw selects through getTableData and
 * flattens them into one string to compare. Several tests expect autoincrement ids to start at 1,
 * so they assume each test begins with an empty database. Timestamp columns are checked only for
 * their shape, using STAMP.
 */
package com.wellalia.palmscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	/**
	 * Matches a whole string shaped as a four-digit group and two two-digit groups joined by
	 * dashes, then a space and three two-digit groups joined by colons; String.matches needs the
	 * entire value to fit, so any extra text fails.
	 */
	private static final String STAMP = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

	private Context context;
	private DBHelper db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new DBHelper(context);
	}

	// The rows of a query, each row's columns joined by "|", the rows by ";".
	private String rows(String query) {
		// Flattens every row in query order, for example two rows (a, b) and (c, d) give
		// "a|b;c|d;" and an empty result gives "", so expected strings must list columns in the
		// select's order.
		Cursor res = db.getTableData(query);
		StringBuilder out = new StringBuilder();
		while (res.moveToNext()) {
			for (int i = 0; i < res.getColumnCount(); i++) {
				out.append(i == 0 ? "" : "|").append(res.getString(i));
			}
			out.append(";");
		}
		// The cursor is closed here because callers only keep the built string.
		res.close();
		return out.toString();
	}

	/**
	 * Argument order, as the employee tests show, is id, first name, last name, employee number,
	 * clock state, status; all three start with clock state 0 and status 1.
	 */
	private void addEmployees() {
		db.insertEmployee(1, "Ann", "Ames", "E1", 0, 1);
		db.insertEmployee(2, "Bob", "Bell", "E2", 0, 1);
		db.insertEmployee(3, "Cid", "Cole", "E3", 0, 1);
	}

	@Test
	public void openCreatesTheNineTablesAtVersion3() {
		// Asking for a writable database makes the helper create the file and tables on first
		// open.
		SQLiteDatabase sql = db.getWritableDatabase();
		assertEquals(3, sql.getVersion());
		assertEquals(context.getDatabasePath("rfiqv5.db").getPath(), db.databasePath);
		assertTrue(new File(db.databasePath).exists());
		// The count is 9 only if every listed name exists as a table.
		assertEquals("9;", rows("select count(*) from sqlite_master where type = 'table' and name in ('audits', 'jobs', 'job_actions', "
				+ "'job_clockings', 'templates', 'employee_images', 'employees', 'clockings', 'access_settings')"));
	}

	@Test
	public void upgradeFromVersion2AddsSleepState() {
		// Builds a version 2 file by hand, with access_settings lacking sleep_state and holding
		// one row, and closes it before the helper touches the same path.
		File file = context.getDatabasePath(DBHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table access_settings (relay_delay integer, relay_state integer,liveness_threshold integer,false_face_threshold integer, "
				+ "detection_interval integer,detection_distance integer, device_mode integer, master_port integer, master_ip text,maintenance_pin text)");
		old.execSQL("insert into access_settings (relay_delay) values (5)");
		old.setVersion(2);
		old.close();

		// This is the helper's first open of that file, so the upgrade to version 3 runs before
		// the update; "5|1;" proves the old row survives and the added column takes the new value.
		db.updateSleepState(1);
		assertEquals(3, db.getReadableDatabase().getVersion());
		assertEquals("5|1;", rows("select relay_delay, sleep_state from access_settings"));
	}

	@Test
	public void copyDataBaseBacksUpTheLiveDatabase() throws Exception {
		db.insertEmployee(7, "Ann", "Ames", "E7", 0, 1);
		// The backup is opened read-only and must already hold the employee inserted just before
		// the copy.
		db.copyDataBase();
		File backup = new File(Environment.getExternalStorageDirectory(), "dbbackup.db");
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor res = copy.rawQuery("select FirstName from employees where employee_id = 7", null);
		assertTrue(res.moveToFirst());
		assertEquals("Ann", res.getString(0));
		res.close();
		copy.close();
	}

	@Test
	public void auditsAreStampedListedAndDeleted() {
		db.insertAudit("start");
		db.insertAudit("stop");
		// Each audit adds two entries, its text and then its stamp, so two audits give four
		// strings.
		ArrayList<String> audits = db.getAllAudits();
		assertEquals(4, audits.size());
		assertEquals("start", audits.get(0));
		assertTrue(audits.get(1).matches(STAMP));
		assertEquals("stop", audits.get(2));

		assertEquals(Integer.valueOf(1), db.deleteAudit(1));
		// Deleting an id that no longer exists returns 0 rather than failing.
		assertEquals(Integer.valueOf(0), db.deleteAudit(1));
		ArrayList<String> left = db.getAllAudits();
		assertEquals(2, left.size());
		assertEquals("stop", left.get(0));
	}

	@Test
	public void employeesAreInsertedAndUpdated() {
		assertEquals(1L, db.insertEmployee(1, "Ann", "Ames", "E1", 0, 1));
		assertEquals(2L, db.insertEmployee(2, "Bob", "Bell", "E2", 0, 1));
		// A second insert with employee_id 2 returns -1 and changes nothing, so that id is unique
		// and a clash is reported through the return value.
		assertEquals(-1L, db.insertEmployee(2, "Dup", "Dup", "E9", 0, 1));

		// Both updates find their row by employee number; the first also sets clock state 1 and
		// status 2.
		db.updateEmployee("Anna", "Ames", "E1", 1, 2);
		db.updateEmployeeNameLastnameByEmployeeNumber("Bobby", "Bell", "E2");
		assertEquals("1|Anna|Ames|E1|1|2;2|Bobby|Bell|E2|0|1;",
				rows("select employee_id, FirstName, LastName, EmployeeNumber, ClockState, Status from employees order by employee_id"));

		// Updating by id rewrites the names and also stamps LastUpdateDateTime.
		db.updateEmployeeNameLastnameById("Xena", "Young", 2);
		assertEquals("Anna|Ames;Xena|Young;", rows("select FirstName, LastName from employees order by employee_id"));
		assertTrue(rows("select LastUpdateDateTime from employees where employee_id = 2").matches(STAMP + ";"));
	}

	@Test
	public void employeesAreRemovedByEachKey() {
		addEmployees();
		db.insertEmployee(4, "Dee", "Dunn", "E4", 0, 1);
		db.insertEmployee(5, "Eve", "Eddy", "E5", 0, 1);
		db.insertEmployee(6, "Fay", "Ford", "E6", 0, 1);
		// Each delete method removes one row by its own key, and repeating one on a removed row
		// returns 0.
		assertEquals(Integer.valueOf(1), db.deleteEmployee("E2"));
		assertEquals(Integer.valueOf(1), db.deleteEmployeeByEmployeeId(4));
		assertEquals(Integer.valueOf(1), db.deleteEmployeeById(6));
		assertEquals(Integer.valueOf(0), db.deleteEmployeeById(6));
		assertEquals("1;3;5;", rows("select employee_id from employees order by employee_id"));

		// Takes ids as one comma-separated string; the leading space still matches both ids 1 and
		// 3.
		assertEquals(Integer.valueOf(2), db.deleteUsersWithIds(" 1, 3"));
		assertEquals("5;", rows("select employee_id from employees"));

		db.insertEmployee(7, "Gil", "Gray", "E7", 0, 1);
		// Returns the count removed, here employees 5 and 7.
		assertEquals(Integer.valueOf(2), db.deleteAllUsers());
		assertEquals(0, db.numberOfRows(DBHelper.EMPLOYEE_TABLE_NAME));
	}

	@Test
	public void employeeImageIsStored() {
		db.insertEmployeeImage(1, "aW1hZ2U=", 2);
		assertEquals("1|aW1hZ2U=|2;", rows("select employee_id, display_image, status from employee_images"));
	}

	@Test
	public void templatesAreStoredUpdatedAndDeleted() {
		// New templates get status 2, as the expected rows show; updateTemplate changes only the
		// template text, and updateTemplateStatus changes only the status.
		db.insertTemplate(1, 1, "t11", "d11");
		db.insertTemplate(1, 2, "t12", "d12");
		db.insertTemplate(1, 3, "t13", "d13");
		db.insertTemplate(2, 1, "t21", "d21");
		db.updateTemplate(1, 2, "new12");
		db.updateTemplateStatus(1, 3, 5);
		assertEquals("1|1|t11|2|d11;1|2|new12|2|d12;1|3|t13|5|d13;2|1|t21|2|d21;",
				rows("select employee_id, template_number, template, status, template_data from templates order by employee_id, template_number"));

		assertEquals(Integer.valueOf(1), db.deleteTemplates(1, 2));
		assertEquals("1|1;1|3;2|1;", rows("select employee_id, template_number from templates order by employee_id, template_number"));
		// Template number 0 removes all templates of employee 1, here numbers 1 and 3, and leaves
		// employee 2's template.
		assertEquals(Integer.valueOf(2), db.deleteTemplates(1, 0));
		assertEquals("2|1;", rows("select employee_id, template_number from templates"));
	}

	@Test
	public void jobsAreStoredUpdatedAndDeleted() {
		db.insertJobs("J1", "Paint", "p.png", 10, 1, 1);
		db.insertJobs("J2", "Weld", "w.png", 20, 2, 1);
		// Updating by id changes description, image id, file name and status but keeps JobCode J1.
		db.updateJob(1, "Repaint", 11, "r.png", 0);
		assertEquals("1|11|J1|Repaint|r.png|0;2|20|J2|Weld|w.png|1;",
				rows("select id, ImageId, JobCode, Description, FileName, status from jobs order by id"));

		assertEquals(Integer.valueOf(1), db.deleteJobById(2));
		assertEquals("1;", rows("select id from jobs"));
	}

	@Test
	public void jobActionsAreStoredUpdatedAndDeleted() {
		db.insertJobs("J1", "Paint", "p.png", 10, 1, 1);
		db.insertJobs("J2", "Weld", "w.png", 20, 2, 1);
		db.insertJobActions(1, "Start", "A1", "a1.png", 1, 1, 1);
		db.insertJobActions(1, "Stop", "A2", "a2.png", 2, 2, 1);
		db.insertJobActions(1, "Pause", "A3", "a3.png", 3, 3, 1);
		db.insertJobActions(2, "Start", "B1", "b1.png", 4, 4, 1);
		// Updates action 2 by id, giving its job id, code, description, image id, file name and
		// status.
		db.updateJobAction(2, 1, "A2", "Finish", 7, "f.png", 0);
		assertEquals("2|7|A2|1|Finish|f.png|0;", rows("select id, ImageId, ActionCode, JobId, Description, FileName, status from job_actions where id = 2"));

		assertEquals(Integer.valueOf(1), db.deleteJobActionById(3));
		// Finds the actions through job code J1; after action 3 is gone, actions 1 and 2 remain,
		// so the count is 2 and job J2's action stays.
		assertEquals(Integer.valueOf(2), db.deleteJobActionsByJobCode("J1"));
		assertEquals("4|B1;", rows("select id, ActionCode from job_actions"));
	}

	@Test
	public void clockingsAreStampedAndDeletedByRange() {
		db.insertClocking("E1", 1, 0, 1, "J1:A1");
		// Empty and null job data are both accepted as inserts.
		db.insertClocking("E2", 1, 0, 2, "");
		db.insertClocking("E1", 0, 0, 1, "J1:A2");
		db.insertClocking("E3", 1, 0, 3, null);
		assertEquals("1|1|E1|1|0|J1:A1;", rows("select id, employee_id, EmployeeNumber, ClockState, Status, JobData from clockings where id = 1"));
		assertTrue(rows("select TXDateTime from clockings where id = 1").matches(STAMP + ";"));

		// Removes ids 2 through 3 inclusive, leaving 1 and 4.
		assertEquals(Integer.valueOf(2), db.deleteTX(2, 3));
		assertEquals("1;4;", rows("select id from clockings order by id"));
	}

	@Test
	public void jobClockingIsStamped() {
		// The row gets its id and a stamped TXDateTime, checked below.
		db.insertJobClocking("E1", "J1", "A1", 0, 1);
		assertEquals("1|1|E1|J1|A1|0;", rows("select id, employee_id, EmployeeNumber, JobCode, ActionCode, Status from job_clockings"));
		assertTrue(rows("select TXDateTime from job_clockings").matches(STAMP + ";"));
	}

	@Test
	public void accessSettingsAreStoredAndUpdated() {
		String columns = "select relay_delay, relay_state, liveness_threshold, false_face_threshold, detection_interval, detection_distance, "
				+ "master_ip, master_port, device_mode, maintenance_pin, sleep_state from access_settings";
		// The select lists columns in the same order as these arguments, so each expected value
		// lines up with its argument.
		db.insertAccessSettings(1, 0, 50, 60, 3, 40, "127.0.0.1", 8080, 1, "1234", 0);
		assertEquals("1|0|50|60|3|40|127.0.0.1|8080|1|1234|0;", rows(columns));
		db.updateAccessSettings(2, 1, 51, 61, 4, 41, "localhost", 8081, 2, "4321", 1);
		assertEquals("2|1|51|61|4|41|localhost|8081|2|4321|1;", rows(columns));

		// These single-field setters take no row key and act on the one settings row; detection
		// distance 41 and pin 4321 stay as the last full update left them.
		db.updateRelayTimer(9);
		db.updateRelayState(0);
		db.updateLivenessThreshold(70);
		db.updateFaceThreshold(80);
		db.updateDetectionInterval(5);
		db.updatemasterIp("::1");
		db.updateMasterPort(9090);
		db.updateDeviceMode(3);
		db.updateSleepState(0);
		assertEquals("9|0|70|80|5|41|::1|9090|3|4321|0;", rows(columns));
	}

	@Test
	public void queriesReadAndRunGivenStatements() {
		addEmployees();
		// CustomQuery runs a statement that returns no rows, while getAllEmployee hands back an
		// open cursor that the caller must close.
		db.CustomQuery("update employees set Status = 0 where employee_id > 1");
		Cursor res = db.getAllEmployee("select EmployeeNumber from employees where Status = 0 order by employee_id");
		assertEquals(2, res.getCount());
		res.moveToFirst();
		assertEquals("E2", res.getString(0));
		res.close();
		assertEquals("E1;", rows("select EmployeeNumber from employees where Status = 1"));
		// numberOfRows counts the rows of the named table, and an empty table gives 0.
		assertEquals(3, db.numberOfRows(DBHelper.EMPLOYEE_TABLE_NAME));
		assertEquals(0, db.numberOfRows(DBHelper.CLOCKINGS_TABLE_NAME));
	}
}
