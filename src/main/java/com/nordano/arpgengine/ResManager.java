/*
 * Loads fixed game tables from binary resources (achievements, quests, magic, level-up and
 * property rows, scene tips and items) into static Hashtables, answers lookups on them, and moves
 * quests through their states while applying rewards. Each loader reads through the shared
 * instance field dis and fills static tables, so every instance sees the same data. The loaders
 * must run before the getters, and LoadRes must run after them because it only patches entries
 * that already exist. SetQuestState and SetItemCount also need g_Global set and the player sprite
 * at index 0 of UI_Scene.m_SprVec. SaveRes and LoadRes write and read mutable progress in one
 * fixed order.
 */
package com.nordano.arpgengine;

import com.nordano.Custom.Sprite;
import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Define;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResManager {

	/**
	 * Column indexes into each m_Astate row: column 0 is the first achievement index of a type,
	 * column 1 is how many achievements have that type, and column 2 is the offset
	 * SetAchievementState last recorded.
	 */
	public static final byte ACHIEVEMENT_STARTINDEX = 0;

	public static final byte ACHIEVEMENT_NUM = 1;
	public static final byte ACHIEVEMENT_STATE = 2;
	/**
	 * Reached by SetQuestState and setRequire to call back into the shared managers, so it must be
	 * assigned before quest state changes.
	 */
	public static SysManager g_Global = null;

	/**
	 * Item, property and level-up tables are keyed by Integer index. They are private, so other
	 * code reaches them only through the Get and Set methods.
	 */
	private static Hashtable m_ItemTable = new Hashtable();

	private static Hashtable m_PropertyTable = new Hashtable();

	private static Hashtable m_LvUpDataTable = new Hashtable();

	public static Hashtable m_AniImagetable = new Hashtable();
	public static Hashtable m_AniDatatable = new Hashtable();
	public static Hashtable m_Formulatable = new Hashtable();
	public static Hashtable m_Magictable = new Hashtable();

	public static Hashtable m_PrimaryQuest = new Hashtable();
	public static Hashtable m_SecondaryQuest = new Hashtable();
	public static Hashtable m_AchievementTable = new Hashtable();

	public static Hashtable m_SceneTips = new Hashtable();
	/**
	 * Reference counts per animation name, held as a Vector of name/count pairs searched linearly
	 * by name.
	 */
	private static Vector m_AniDataCountVec = new Vector();
	private static Vector m_AniImageCountVec = new Vector();

	/**
	 * Sixteen rows, each replaced with a byte array of file-given length by loadProperty.
	 */
	public static byte[][] m_AttackMoveData = new byte[16][0];
	/**
	 * Nine rows, one per achievement type (0 to 8), of three columns indexed by the ACHIEVEMENT_
	 * constants. It is rebuilt by LoadAchievement and saved in full by SaveRes.
	 */
	public static int[][] m_Astate = null;
	/**
	 * Raised by one when a quest goes from state 1 to 2 and lowered by one when it reaches state
	 * 3, so it counts stages that are finished but not yet handed in.
	 */
	public static int QuestOverNum = 0;
	/**
	 * One row per phase 0 to 3, holding that phase's primary quest indexes in ascending order,
	 * built by LoadQuest.
	 */
	public static int[][] QuestTeam;
	/**
	 * Allocated by LoadQuest and zeroed by initQues, so initQues fails with a null array if
	 * LoadQuest has not run.
	 */
	public static int[] QuestState;
	/**
	 * Reassigned by each loader to wrap its own resource stream and closed when that loader
	 * finishes.
	 */
	private DataInputStream dis = null;

	/**
	 * Pairs a name with a reference count, for use by the AddAniImageCount and SetAniImageCount
	 * family.
	 */
	class AniImageCount {

		public AniImageCount(int count, String name) {
			m_count = count;
			m_name = name;
		}

		public int m_count;
		public String m_name;
	};

	/**
	 * Same name/count pairing as AniImageCount, kept in m_AniDataCountVec.
	 */
	class AniDataCount {

		AniDataCount(int count, String name) {
			m_count = count;
			m_name = name;
		}

		public int m_count;
		public String m_name;
	};

	/**
	 * Adds one use of name. The first use creates an entry with count 1, and later uses increment
	 * the first matching entry.
	 */
	public void AddAniDataCount(String name) {
		boolean hasdata = false;
		for (int i = 0; i < m_AniDataCountVec.size(); i++) {
			if (((AniDataCount) m_AniDataCountVec.elementAt(i)).m_name
					.equals(name)) {
				((AniDataCount) m_AniDataCountVec.elementAt(i)).m_count++;
				hasdata = true;
				break;
			}
		}

		// Reached only when the loop found no entry with this name.
		if (!hasdata) {
			m_AniDataCountVec.addElement(new AniDataCount(1, name));
		}
	}

	public void AddAniImageCount(String name) {
		boolean hasdata = false;
		for (int i = 0; i < m_AniImageCountVec.size(); i++) {
			if (((AniImageCount) m_AniImageCountVec.elementAt(i)).m_name
					.equals(name)) {
				((AniImageCount) m_AniImageCountVec.elementAt(i)).m_count++;
				hasdata = true;
				break;
			}
		}

		if (!hasdata) {
			m_AniImageCountVec.addElement(new AniImageCount(1, name));
		}
	}

	/**
	 * Adds count, which may be negative, to the entry for name. Unknown names are ignored. Adding
	 * -1 to an entry at 1 drops it to 0 and removes it.
	 */
	public void SetAniDataCount(int count, String name) {
		for (int i = 0; i < m_AniDataCountVec.size(); i++) {

			if (((AniDataCount) m_AniDataCountVec.elementAt(i)).m_name
					.equals(name)) {
				((AniDataCount) m_AniDataCountVec.elementAt(i)).m_count += count;

				// Only an exact zero removes the entry. An entry pushed below zero stays in the
				// list.
				if (((AniDataCount) m_AniDataCountVec.elementAt(i)).m_count == 0)
					m_AniDataCountVec.removeElementAt(i);

				break;
			}
		}
	}

	public void SetAniImageCount(int count, String name) {
		for (int i = 0; i < m_AniImageCountVec.size(); i++) {

			if (((AniImageCount) m_AniImageCountVec.elementAt(i)).m_name
					.equals(name)) {
				((AniImageCount) m_AniImageCountVec.elementAt(i)).m_count += count;

				if (((AniImageCount) m_AniImageCountVec.elementAt(i)).m_count == 0)
					m_AniImageCountVec.removeElementAt(i);

				break;
			}
		}
	}

	/**
	 * Returns -1 for a name that is not tracked, which sets it apart from any live count of 1 or
	 * more.
	 */
	public int GetAniDataCount(String name) {
		for (int i = 0; i < m_AniDataCountVec.size(); i++) {
			if (((AniDataCount) m_AniDataCountVec.elementAt(i)).m_name
					.equals(name)) {
				return ((AniDataCount) m_AniDataCountVec.elementAt(i)).m_count;
			}
		}

		return -1;
	}

	public int GetAniImageCount(String name) {
		for (int i = 0; i < m_AniImageCountVec.size(); i++) {
			if (((AniImageCount) m_AniImageCountVec.elementAt(i)).m_name
					.equals(name)) {
				return ((AniImageCount) m_AniImageCountVec.elementAt(i)).m_count;
			}
		}

		return -1;
	}

	/**
	 * Parses the achievement file: a signed byte count, then per record index, name, description,
	 * point index, type, needed count, award index string, award value string and next index. It
	 * then builds the per-type start offsets in m_Astate. On any read or parse error the trace is
	 * printed, records read so far stay in the table, and the stream is still closed.
	 */
	protected void LoadAchievement(String fileName) {

		InputStream is = Manager.getResourceAsStream(fileName);
		if (is != null) {
			dis = new DataInputStream(is);
			// m_Astate is rebuilt on every load, so stale per-type counts from an earlier load
			// never carry over.
			m_Astate = null;
			m_Astate = new int[9][3];
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					m_Astate[i][j] = 0;
				}
			}

			m_AchievementTable.clear();

			try {

				// readByte is signed, so a count above 127 comes out negative and no records are
				// read.
				int count = dis.readByte();
				for (int i = 0; i < count; i++) {

					int index = dis.readShort();
					String name = dis.readUTF();
					String dscript = dis.readUTF();
					int pointindex = dis.readShort();
					int type = dis.readShort();
					int needcount = dis.readInt();
					String awardindex = dis.readUTF();
					String awardvalue = dis.readUTF();
					int nextindex = dis.readShort();

					// The type must lie in 0 to 8. Any other value throws and ends the load
					// through the catch below.
					m_Astate[type][ACHIEVEMENT_NUM]++;
					// The number of award pairs is one more than the number of '.' separators in
					// the index string. For example "3.5" gives 2.
					int awardnum = 1;
					for (int j = 0; j < awardindex.length(); j++) {
						if (awardindex.charAt(j) == '.') {
							awardnum++;
						}
					}

					// Row r holds the r-th '.'-separated index in column 0 and the r-th value in
					// column 1. "3.5" with "10.20" gives {{"3","10"},{"5","20"}}. An empty string
					// leaves a single row of nulls.
					String[][] awardData = new String[awardnum][2];
					int num = 0;
					int start = 0;
					for (int j = 0; j < awardindex.length(); j++) {

						if (awardindex.charAt(j) == '.') {
							awardData[num][0] = awardindex.substring(start, j);
							start = j + 1;
							num++;
						}

						// The final piece is taken when the scan reaches the last character,
						// because no separator follows it.
						if (j == awardindex.length() - 1) {
							awardData[num][0] = awardindex.substring(start,
									j + 1);
						}
					}

					num = 0;
					start = 0;
					// Values fill the same rows as the indexes. A value string with more '.'
					// pieces than the index string runs past the array and stops the load.
					for (int j = 0; j < awardvalue.length(); j++) {

						if (awardvalue.charAt(j) == '.') {
							awardData[num][1] = awardvalue.substring(start, j);
							start = j + 1;
							num++;
						}

						if (j == awardvalue.length() - 1) {
							awardData[num][1] = awardvalue.substring(start,
									j + 1);
						}
					}

					m_AchievementTable.put(new Integer(index),
							new Achievement(index, name, dscript, pointindex,
									type, needcount, awardData, nextindex));
				}

				// Prefix sums: the start of each type is the previous start plus the previous
				// count. Counts 2 and 3 for types 0 and 1 give starts 0, 2 and 5.
				m_Astate[ACHIEVEMENT_STARTINDEX][ACHIEVEMENT_STARTINDEX] = 0;
				for (int i = 1; i < 9; i++) {
					m_Astate[i][ACHIEVEMENT_STARTINDEX] = m_Astate[i - 1][ACHIEVEMENT_STARTINDEX]
							+ m_Astate[i - 1][ACHIEVEMENT_NUM];
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				dis.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Field selector 1 to 7 returns name, description, point index, type, needed count, award
	 * table or next index. Other selectors return null. An index with no achievement throws
	 * NullPointerException, because the Hashtable lookup yields null.
	 */
	public Object GetAchievementData(int index, int type) {
		switch (type) {
		case 1:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_Name;
		case 2:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_Dscript;
		case 3:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_PointIndex;
		case 4:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_Type;
		case 5:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_NeedCount;
		case 6:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_Award;
		case 7:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).m_NextIndex;
		}

		return null;
	}

	public int GetAchievementSize() {
		return m_AchievementTable.size();
	}

	/**
	 * Selector 1 reads CanEquip and selector 2 reads CanAccess. Any other selector returns false.
	 */
	public boolean GetAchievementState(int index, int type) {
		switch (type) {
		case 1:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).CanEquip;
		case 2:
			return ((Achievement) m_AchievementTable.get(new Integer(index))).CanAccess;
		}

		return false;
	}

	/**
	 * Whatever the selector, the achievement's position within its type block is also stored in
	 * column 2 of its type row.
	 */
	public void SetAchievementState(int index, int type, boolean bool) {
		switch (type) {
		case 1:
			((Achievement) m_AchievementTable.get(new Integer(index))).CanEquip = bool;
			break;
		case 2:
			((Achievement) m_AchievementTable.get(new Integer(index))).CanAccess = bool;
			break;
		}

		// Offset is index minus the type's start. With type 1 starting at 2, index 4 records 2.
		m_Astate[((Achievement) m_AchievementTable.get(new Integer(index))).m_Type
				.intValue()][ACHIEVEMENT_STATE] = index
				- m_Astate[((Achievement) m_AchievementTable.get(new Integer(
						index))).m_Type.intValue()][ACHIEVEMENT_STARTINDEX];
	}

	/**
	 * Reads two blocks of quest records in the same layout: the primary quests, which are grouped
	 * by phase into QuestTeam, and the secondary quests, which are the later stages those chains
	 * lead to. It then counts each primary quest's chain length into m_QuestAgainnum. Numeric
	 * lists are comma separated, and count fields may hold "a/b" pairs. Errors print a trace and
	 * leave whatever was already stored.
	 */
	protected void LoadQuest(String fileName) {
		InputStream is = Manager.getResourceAsStream(fileName);
		if (is != null) {
			dis = new DataInputStream(is);
			m_PrimaryQuest.clear();
			m_SecondaryQuest.clear();
			try {

				// Signed byte count again, so more than 127 primary quests cannot be expressed.
				int count = dis.readByte();
				// Scratch grouping: row p lists the indexes of phase p in file order, and
				// phasenum[p] is how many there are. Phase must be 0 to 3.
				int[][] tmpphase = new int[4][count];
				int[] phasenum = new int[4];

				for (int i = 0; i < count; i++) {

					int index = dis.readShort();
					String name = dis.readUTF();
					String dscript = dis.readUTF();
					short phase = dis.readShort();
					short lv = dis.readShort();
					short nextnum = dis.readShort();
					String open = dis.readUTF();
					String requair = dis.readUTF();
					String requaircount = dis.readUTF();
					String award = dis.readUTF();
					String awardcount = dis.readUTF();

					int num = 0;
					int start = 0;

					// The open list gives the quest indexes set to state 1 when this quest is
					// handed in. "4,7" gives {4,7}.
					int valnum = 1;
					for (int j = 0; j < open.length(); j++) {
						if (open.charAt(j) == ',') {
							valnum++;
						}
					}

					short[] OpenData = new short[valnum];
					for (int j = 0; j < open.length(); j++) {

						if (open.charAt(j) == ',') {
							OpenData[num] = (short) Integer.parseInt(open
									.substring(start, j));
							start = j + 1;
							num++;
						}

						if (j == open.length() - 1) {
							OpenData[num] = (short) Integer.parseInt(open
									.substring(start, j + 1));
						}
					}

					// 任务打开参数end

					// 任务需求start
					num = 0;
					start = 0;
					valnum = 1;
					for (int j = 0; j < requair.length(); j++) {
						if (requair.charAt(j) == ',') {
							valnum++;
						}
					}

					// Each requirement row is {type, id or -1, target, progress}. Progress (column
					// 3) starts at 0 and is filled in by SetQuestRequire.
					int[][] RequairData = new int[valnum][4];
					for (int j = 0; j < requair.length(); j++) {

						if (requair.charAt(j) == ',') {
							RequairData[num][0] = Integer.parseInt(requair
									.substring(start, j));
							start = j + 1;
							num++;
						}

						if (j == requair.length() - 1) {
							RequairData[num][0] = Integer.parseInt(requair
									.substring(start, j + 1));
						}
					}

					// Each comma piece of the count string is either "id/target" or just "target".
					// "5/3,10" gives row 0 id 5 and target 3, and row 1 id -1 and target 10.
					num = 0;
					start = 0;
					for (int j = 0; j < requaircount.length(); j++) {

						if (requaircount.charAt(j) == ',') {
							int index1 = requaircount.indexOf('/', start);
							int index2 = requaircount.indexOf(',', start);
							// The '/' counts only if it falls before this piece's comma. A '/'
							// found further on belongs to a later piece, so this piece is read as
							// a plain target.
							if (index1 > 0 && index1 < index2) {
								RequairData[num][1] = Integer
										.parseInt(requaircount.substring(start,
												index1));
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(
												index1 + 1, j));
							} else {
								// Rows without an id carry -1. SetQuestState matches types 3, 4
								// and 6 against that -1.
								RequairData[num][1] = -1;
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(start,
												j));
							}
							start = j + 1;
							num++;
						}

						if (j == requaircount.length() - 1) {
							int index1 = requaircount.indexOf('/', start);
							int index2 = requaircount.indexOf(',', start);
							// After the last comma any '/' found must lie in this final piece, so
							// a plain -1 test is enough here.
							if (index1 != -1) {
								RequairData[num][1] = Integer
										.parseInt(requaircount.substring(start,
												index1));
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(
												index1 + 1, j + 1));
							} else {
								RequairData[num][1] = -1;
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(start,
												j + 1));
							}
						}
					}
					// 任务需求end

					// 任务奖励start
					valnum = 1;
					for (int j = 0; j < award.length(); j++) {
						if (award.charAt(j) == ',') {
							valnum++;
						}
					}

					num = 0;
					start = 0;

					// Award rows are {type, value, extra}. A piece without '/' fills only column 1
					// and leaves column 2 at 0, unlike requirements, where a lone number becomes
					// the target in column 2.
					int[][] AwardData = new int[valnum][3];
					for (int j = 0; j < award.length(); j++) {

						if (award.charAt(j) == ',') {
							AwardData[num][0] = Integer.parseInt(award
									.substring(start, j));
							start = j + 1;
							num++;
						}

						if (j == award.length() - 1) {
							AwardData[num][0] = Integer.parseInt(award
									.substring(start, j + 1));
						}
					}

					num = 0;
					start = 0;
					for (int j = 0; j < awardcount.length(); j++) {

						if (awardcount.charAt(j) == ',') {
							int index1 = awardcount.indexOf('/', start);
							int index2 = awardcount.indexOf(',', start);
							if (index1 > 0 && index1 < index2) {
								AwardData[num][1] = Integer
										.parseInt(awardcount.substring(start,
												index1));
								AwardData[num][2] = Integer
										.parseInt(awardcount.substring(index1 + 1,
												j));
							} else {
								AwardData[num][1] = Integer
										.parseInt(awardcount.substring(start,
												j));
							}

							start = j + 1;
							num++;
						}

						if (j == awardcount.length() - 1) {
							int index1 = awardcount.indexOf('/', start);
							int index2 = awardcount.indexOf(',', start);
							if (index1 != -1) {
								AwardData[num][1] = Integer
										.parseInt(awardcount.substring(start,
												index1));
								AwardData[num][2] = Integer
										.parseInt(awardcount.substring(index1 + 1,
												j + 1));
							} else {
								AwardData[num][1] = Integer.parseInt(awardcount
										.substring(start, j + 1));
							}
						}
					}

					// Appends this index to its phase's list and bumps that phase's count.
					tmpphase[phase][phasenum[phase]++] = index;
					m_PrimaryQuest.put(new Integer(index), new Quest(index,
							name, dscript, phase, lv, nextnum, OpenData,
							RequairData, AwardData));
				}

				// Each QuestTeam row gets exactly as many slots as its phase had quests.
				QuestTeam = new int[4][];
				for (int i = 0; i < 4; i++) {
					QuestTeam[i] = new int[phasenum[i]];
				}

				// Selection sort per phase. Slot j takes the smallest value left, and any larger
				// value it displaces is parked at tmpphase[k] so it stays in the pool. [7,3,5]
				// becomes [3,5,7].
				int tmpindex = 0;
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < phasenum[i]; j++) {
						QuestTeam[i][j] = tmpphase[i][j];
						for (int k = j + 1; k < phasenum[i]; k++) {
							if (QuestTeam[i][j] > tmpphase[i][k]) {
								tmpindex = QuestTeam[i][j];
								QuestTeam[i][j] = tmpphase[i][k];
								tmpphase[i][k] = tmpindex;
							}
						}
					}

				}

				// A fresh QuestState on each load also zeroes it.
				QuestState = new int[4];

				// The secondary block follows immediately and uses the same record layout. Its
				// phase field is stored but not grouped.
				count = dis.readByte();

				for (int i = 0; i < count; i++) {

					int index = dis.readShort();
					String name = dis.readUTF();
					String dscript = dis.readUTF();
					short phase = dis.readShort();
					short lv = dis.readShort();
					short nextnum = dis.readShort();
					String open = dis.readUTF();
					String requair = dis.readUTF();
					String requaircount = dis.readUTF();
					String award = dis.readUTF();
					String awardcount = dis.readUTF();

					int num = 0;
					int start = 0;

					int valnum = 1;
					for (int j = 0; j < open.length(); j++) {
						if (open.charAt(j) == ',') {
							valnum++;
						}
					}

					short[] OpenData = new short[valnum];
					for (int j = 0; j < open.length(); j++) {

						if (open.charAt(j) == ',') {
							OpenData[num] = (short) Integer.parseInt(open
									.substring(start, j));
							start = j + 1;
							num++;
						}

						if (j == open.length() - 1) {
							OpenData[num] = (short) Integer.parseInt(open
									.substring(start, j + 1));
						}
					}

					// 任务需求start
					num = 0;
					start = 0;
					valnum = 1;
					for (int j = 0; j < requair.length(); j++) {
						if (requair.charAt(j) == ',') {
							valnum++;
						}
					}

					int[][] RequairData = new int[valnum][4];
					for (int j = 0; j < requair.length(); j++) {

						if (requair.charAt(j) == ',') {
							RequairData[num][0] = Integer.parseInt(requair
									.substring(start, j));
							start = j + 1;
							num++;
						}

						if (j == requair.length() - 1) {
							RequairData[num][0] = Integer.parseInt(requair
									.substring(start, j + 1));
						}
					}

					num = 0;
					start = 0;
					for (int j = 0; j < requaircount.length(); j++) {

						if (requaircount.charAt(j) == ',') {
							int index1 = requaircount.indexOf('/', start);
							int index2 = requaircount.indexOf(',', start);
							if (index1 > 0 && index1 < index2) {
								RequairData[num][1] = Integer
										.parseInt(requaircount.substring(start,
												index1));
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(
												index1 + 1, j));
							} else {
								RequairData[num][1] = -1;
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(start,
												j));
							}
							start = j + 1;
							num++;
						}

						if (j == requaircount.length() - 1) {
							int index1 = requaircount.indexOf('/', start);
							int index2 = requaircount.indexOf(',', start);
							if (index1 != -1) {
								RequairData[num][1] = Integer
										.parseInt(requaircount.substring(start,
												index1));
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(
												index1 + 1, j + 1));
							} else {
								RequairData[num][1] = -1;
								RequairData[num][2] = Integer
										.parseInt(requaircount.substring(start,
												j + 1));
							}
						}
					}
					// 任务需求end

					// 任务奖励start
					valnum = 1;
					for (int j = 0; j < award.length(); j++) {
						if (award.charAt(j) == ',') {
							valnum++;
						}
					}

					num = 0;
					start = 0;

					int[][] AwardData = new int[valnum][3];
					for (int j = 0; j < award.length(); j++) {

						if (award.charAt(j) == ',') {
							AwardData[num][0] = Integer.parseInt(award
									.substring(start, j));
							start = j + 1;
							num++;
						}

						if (j == award.length() - 1) {
							AwardData[num][0] = Integer.parseInt(award
									.substring(start, j + 1));
						}
					}

					num = 0;
					start = 0;
					for (int j = 0; j < awardcount.length(); j++) {

						if (awardcount.charAt(j) == ',') {
							int index1 = awardcount.indexOf('/', start);
							int index2 = awardcount.indexOf(',', start);
							if (index1 > 0 && index1 < index2) {
								AwardData[num][1] = Integer
										.parseInt(awardcount.substring(start,
												index1));
								AwardData[num][2] = Integer
										.parseInt(awardcount.substring(index1 + 1,
												j));
							} else {
								AwardData[num][1] = Integer
										.parseInt(awardcount.substring(start,
												j));
							}

							start = j + 1;
							num++;
						}

						if (j == awardcount.length() - 1) {
							int index1 = awardcount.indexOf('/', start);
							int index2 = awardcount.indexOf(',', start);
							if (index1 != -1) {
								AwardData[num][1] = Integer
										.parseInt(awardcount.substring(start,
												index1));
								AwardData[num][2] = Integer
										.parseInt(awardcount.substring(index1 + 1,
												j + 1));
							} else {
								AwardData[num][1] = Integer.parseInt(awardcount
										.substring(start, j + 1));
							}
						}
					}

					m_SecondaryQuest.put(new Integer(index), new Quest(index,
							name, dscript, phase, lv, nextnum, OpenData,
							RequairData, AwardData));
				}

				// Starting from the constructor value 1, each primary quest's counter rises once
				// per link followed through m_QuestNext into the secondary table. A primary quest
				// pointing to 20, where 20 points to 21 and 21 to -1, ends with 3.
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < phasenum[i]; j++) {

						Quest tmpquest = (Quest) m_PrimaryQuest
								.get(new Integer(QuestTeam[i][j]));

						// A next index with no secondary quest makes the lookup null and throws,
						// which ends the rest of the counting through the catch.
						int num = tmpquest.m_QuestNext;
						if (num != -1) {
							tmpquest.m_QuestAgainnum++;
							Quest tmpQuest = (Quest) m_SecondaryQuest
									.get(new Integer(num));
							while (tmpQuest.m_QuestNext != -1) {
								tmpquest.m_QuestAgainnum++;
								num = tmpQuest.m_QuestNext;
								tmpQuest = (Quest) m_SecondaryQuest
										.get(new Integer(num));
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				dis.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads field 1 to 8 (name, description, phase, level, next, open list, requirements, awards)
	 * of the quest's current stage. Phase, level and next come back as Strings. An unknown quest
	 * or selector gives null.
	 */
	public Object GetQuestData(int questIndex, int index) {
		Object object = null;
		if (m_PrimaryQuest.containsKey(new Integer(questIndex)) == true) {
			Quest quest = (Quest) m_PrimaryQuest.get(new Integer(questIndex));
			Quest tmpQuest = quest;
			// nextNum is -1 while the primary quest itself is the active stage. Otherwise it keys
			// the secondary quest currently in play.
			if (tmpQuest.nextNum != -1) {
				tmpQuest = (Quest) m_SecondaryQuest.get(new Integer(
						tmpQuest.nextNum));
			}

			switch (index) {
			case 1:
				object = tmpQuest.m_QuestName;
				break;
			case 2:
				object = tmpQuest.m_QuestDscript;
				break;
			case 3:
				object = String.valueOf(tmpQuest.m_QuestPhase);
				break;
			case 4:
				object = String.valueOf(tmpQuest.m_QuestLv);
				break;
			case 5:
				object = String.valueOf(tmpQuest.m_QuestNext);
				break;
			case 6:
				object = tmpQuest.m_QuestOpen;
				break;
			case 7:
				object = tmpQuest.m_QuestRequair;
				break;
			case 8:
				object = tmpQuest.m_QuestAward;
				break;
			default:
				break;
			}
		}

		return object;
	}

	/**
	 * Walks keys 0 through size-1 and returns the description of the first primary quest in state
	 * 2 or 3, or null if there is none. It reads the primary quest's own description, not that of
	 * the current stage.
	 */
	public String GetQuestStr() {
		for (int i = 0; i < m_PrimaryQuest.size(); i++) {
			int phase = ((Quest) m_PrimaryQuest.get(new Integer(i))).state;
			if (phase >= 2 && phase < 4)
				return ((Quest) m_PrimaryQuest.get(new Integer(i))).m_QuestDscript;
		}

		return null;
	}

	/**
	 * -1 when the quest does not exist. Otherwise 0 to 3, as set by SetQuestState.
	 */
	public byte GetQuestState(int questIndex) {
		return m_PrimaryQuest.containsKey(new Integer(questIndex)) == false ? -1
				: ((Quest) m_PrimaryQuest.get(new Integer(questIndex))).state;

	}

	/**
	 * -1 when the quest does not exist. Values of 100 or more include one +100 per completed
	 * stage, which initQues strips with %100.
	 */
	public int GetQuestAgainnum(int questIndex) {
		return m_PrimaryQuest.containsKey(new Integer(questIndex)) == false ? -1
				: ((Quest) m_PrimaryQuest.get(new Integer(questIndex))).m_QuestAgainnum;

	}

	/**
	 * Moves a primary quest to state 1 (accepted), 2 (requirements met) or 3 (handed in), always
	 * acting on its current stage. The quest must exist: a missing key throws here. Requests for
	 * state 2 from a quest that is not in state 1, or for state 3 from one already in state 3, do
	 * nothing.
	 */
	public void SetQuestState(int questIndex, int state) {
		Quest tmpQuest = (Quest) m_PrimaryQuest.get(new Integer(questIndex));
		if (tmpQuest.nextNum != -1) {
			tmpQuest = (Quest) m_SecondaryQuest.get(new Integer(tmpQuest.nextNum));
		}

		// Accepting always sets state 1 and re-checks what the player already holds, so a
		// requirement that is already met completes at once.
		if (state == 1) {
			((Quest) m_PrimaryQuest.get(new Integer(questIndex))).state = (byte) state;
			String str = (String) g_Global.m_ResManager.GetQuestData(
					questIndex, 1);
			if (state == 1) {
				// The player sprite is taken from index 0 of the shared sprite list.
				Sprite m_Actor = (Sprite) UI_Scene.m_SprVec.elementAt(0);
				for (int i = 0; i < tmpQuest.m_QuestRequair.length; i++) {
					// Type 3 is checked against the item equipped in slot 0, using column 11 of
					// that item's first data array as an absolute progress value.
					if (tmpQuest.m_QuestRequair[i][0] == 3) {
						int n = m_Actor.m_EquipItem[0];
						if (n != -1) {
							if (SetQuestRequire(
									questIndex,
									tmpQuest.m_QuestRequair[i][0],
									-1,
									GetItem(n, 1)[11])) {
								SetQuestState(questIndex, 2);
							}
						}
					} else if (tmpQuest.m_QuestRequair[i][0] == 4) {

						// Type 4 looks at the four skill slots and uses the level of any skill
						// whose m_MagicQuest names this quest.
						for (int j = 0; j < 4; j++) {
							if (m_Actor.m_Skill[j] != -1) {
								MagicData mData = g_Global.m_ResManager
										.GetMagic(m_Actor.m_Skill[j]);
								if (mData.m_MagicQuest == questIndex) {
									if (SetQuestRequire(questIndex,
											tmpQuest.m_QuestRequair[i][0], -1,
											mData.m_magiccurlv)) {
										SetQuestState(questIndex, 2);
									}
								}
							}
						}
					} else if (tmpQuest.m_QuestRequair[i][0] == 6) {
						// Type 6 uses the actor's property row 9, column 0, plus one as absolute
						// progress.
						if (SetQuestRequire(
								questIndex,
								tmpQuest.m_QuestRequair[i][0],
								-1,
								m_Actor.m_PropertyData[9][0] + 1)) {
							SetQuestState(questIndex, 2);
						}
					} else {
						// Other types pass count 0, which adds nothing but still runs the
						// completion check over all rows.
						if (SetQuestRequire(questIndex,
								tmpQuest.m_QuestRequair[i][0],
								tmpQuest.m_QuestRequair[i][1], 0)) {
							SetQuestState(questIndex, 2);
						}
					}
				}
			}

			// This acceptance command is queued after any completion command queued by the nested
			// calls above.
			g_Global.m_ScriptManager
					.AddCommand(
							new String[][] { { "`20", str, "0",
									String.valueOf(1) } }, true);

		}

		// Reached for state 1 too, but then state is not 2 and the else branch's state-3 test also
		// fails, so nothing more happens.
		if (((Quest) m_PrimaryQuest.get(new Integer(questIndex))).state == 1
				&& state == 2) {
			String str = (String) g_Global.m_ResManager.GetQuestData(
					questIndex, 1);
			g_Global.m_ScriptManager
					.AddCommand(
							new String[][] { { "`20", str, "0",
									String.valueOf(2) } }, true);
			((Quest) m_PrimaryQuest.get(new Integer(questIndex))).state = (byte) state;
			QuestOverNum++;
		}

		else {
			// Rewards are read from the current stage before nextNum moves on. Award types 1 and 2
			// raise actor properties 8 and 7, type 3 adds skill points, and types 4 and 5 give
			// goods of the id in column 1 with the count in column 2.
			if (((Quest) m_PrimaryQuest.get(new Integer(questIndex))).state != 3
					&& state == 3) {
				((UI_Scene) g_Global.m_UIManager.GetUI("UI_1")).CheckAchievement(
						6, 1);
				Sprite m_Actor = (Sprite) UI_Scene.m_SprVec.elementAt(0);
				int[][] questawrad = (int[][]) g_Global.m_ResManager
						.GetQuestData(questIndex, 8);
				for (int i = 0; i < questawrad.length; i++) {
					switch (questawrad[i][0]) {
					case 1:
						m_Actor.SetProperty(false, true, 8, questawrad[i][1]);
						break;
					case 2:
						m_Actor.SetProperty(false, true, 7, questawrad[i][1]);
						break;
					case 3:
						m_Actor.m_SkillPoint += questawrad[i][1];
						break;
					case 4:
						m_Actor.SetGoods(questawrad[i][1], questawrad[i][2],
								true);
						break;
					case 5:
						m_Actor.SetGoods(questawrad[i][1], questawrad[i][2],
								true);
						break;
					default:
						break;
					}
				}

				((Quest) m_PrimaryQuest.get(new Integer(questIndex))).state = (byte) state;
				((Quest) m_PrimaryQuest.get(new Integer(questIndex))).m_QuestAgainnum += 100;
				// m_QuestAgainnum has just been raised by 100 to mark this stage as handed in, and
				// the finished stage leaves the unfinished count.
				QuestOverNum--;

				// tmpQuest still refers to the finished stage. If it links onward, the chain
				// advances and the quest is re-accepted at state 1 on the new stage.
				if (tmpQuest.m_QuestNext != -1) {
					((Quest) m_PrimaryQuest.get(new Integer(questIndex))).nextNum = tmpQuest.m_QuestNext;
					SetQuestState(questIndex, 1);
				}

				// Opens follow the finished stage's list. Negative entries are skipped, and each
				// other index is accepted through a recursive call.
				for (int i = 0; i < tmpQuest.m_QuestOpen.length; i++) {
					if (tmpQuest.m_QuestOpen[i] > -1) {
						SetQuestState(tmpQuest.m_QuestOpen[i], 1);
					}
				}
			}
		}
	}

	/**
	 * Applies count to every requirement of this type, each with its own target. The result is
	 * the last call's answer, whether all requirements are now met; if none has the type it is
	 * false and the state is left alone.
	 */
	public boolean setRequire(int questIndex, int type, int count) {

		boolean complated = false;
		int[][] questrequire = (int[][]) GetQuestData(questIndex, 7);
		for (int i = 0; i < questrequire.length; i++) {
			// Passes the row's own id as index2, so SetQuestRequire matches this row and any
			// others with the same type and id.
			if (questrequire[i][0] == type)
				complated = SetQuestRequire(questIndex, type,
						questrequire[i][1], count);

		}

		// SetQuestState only acts on a move to 2 from state 1, which SetQuestRequire already
		// required.
		if (complated == true) {
			ResManager.g_Global.m_ResManager.SetQuestState(questIndex, 2);
		}

		return complated;
	}

	/**
	 * Updates the progress of the current-stage requirement rows whose type equals index1 and id
	 * equals index2, but only while the quest is in state 1. Types 3, 4 and 6 overwrite progress,
	 * and other types add to it. Returns true when every row's progress equals its target. Returns
	 * false if the quest is missing or not in state 1, or if no row matched.
	 */
	public boolean SetQuestRequire(int questIndex, int index1, int index2,
			int count) {

		boolean setsuccess = false;
		boolean complated = false;

		if (m_PrimaryQuest.containsKey(new Integer(questIndex)) == true) {
			Quest quest = (Quest) m_PrimaryQuest.get(new Integer(questIndex));
			if (quest.state == 1) {
				Quest tmpQuest = quest;
				if (quest.nextNum != -1) {
					tmpQuest = (Quest) m_SecondaryQuest.get(new Integer(
							tmpQuest.nextNum));
				}

				for (int i = 0; i < tmpQuest.m_QuestRequair.length; i++) {
					if (tmpQuest.m_QuestRequair[i][0] == index1
							&& tmpQuest.m_QuestRequair[i][1] == index2) {
						// Absolute progress suits values read from the actor, such as item level
						// or skill level. Counted types accumulate events.
						if (index1 == 3 || index1 == 4 || index1 == 6) {
							tmpQuest.m_QuestRequair[i][3] = count;
						} else {
							tmpQuest.m_QuestRequair[i][3] += count;
						}

						setsuccess = true;
						// Progress is capped at the target. A target of 10 with progress 8 plus 5
						// ends at 10, and the scan stops at that row.
						if (tmpQuest.m_QuestRequair[i][3] > tmpQuest.m_QuestRequair[i][2]) {
							tmpQuest.m_QuestRequair[i][3] = tmpQuest.m_QuestRequair[i][2];
							break;
						}

					}
				}

				// Completion is checked only when this call changed something, so a call that
				// matched no row reports false even for a finished quest.
				if (setsuccess == true) {
					complated = true;
					for (int i = 0; i < tmpQuest.m_QuestRequair.length; i++) {
						if (tmpQuest.m_QuestRequair[i][3] != tmpQuest.m_QuestRequair[i][2]) {
							complated = false;
							break;
						}
					}

					return complated;
				}
			}
		}
		return false;
	}

	/**
	 * The phase argument is not used. The result is the number of primary quests in all phases.
	 */
	public int GetQuestSize(int phase) {
		return m_PrimaryQuest.size();
	}

	/**
	 * Reads formula strings (byte count, byte index, text) and then skill records into
	 * m_Magictable. The two blocks are read one after the other from the same stream. Errors in
	 * either are swallowed without a trace. m_Magictable is not cleared, so a reload replaces
	 * equal keys and keeps the rest.
	 */
	protected void loadMagic(String fileName) {
		InputStream is = Manager.getResourceAsStream(fileName);
		if (is != null) {
			dis = new DataInputStream(is);

			// If this first block fails partway, the second block starts reading from wherever the
			// stream stopped.
			m_Formulatable.clear();
			int count = 0;
			try {
				count = dis.readByte();
				for (int i = 0; i < count; i++) {
					int index = dis.readByte();
					String formula = dis.readUTF();
					m_Formulatable.put(new Integer(index), new String(formula));
				}

			} catch (Exception e) {
			}

			try {
				count = dis.readByte();
				for (int i = 0; i < count; i++) {

					int index = dis.readShort();
					String name = dis.readUTF();
					int formula = dis.readShort();
					int animate = dis.readShort();
					int damage = dis.readShort();
					int cooldown = dis.readShort();
					int consume = dis.readShort();
					int bet = dis.readShort();
					int lv = dis.readShort();
					int effect = dis.readShort();
					int nextlv = dis.readShort();
					int type = dis.readShort();
					String lvcontrol = dis.readUTF();
					int lvrequire = dis.readShort();
					String actorani = dis.readUTF();
					String scripte = dis.readUTF();
					int icon = dis.readShort();
					int canuse = dis.readShort();
					int addhp = dis.readShort();
					int addmp = dis.readShort();
					int addact = dis.readShort();
					int adddef = dis.readShort();
					int addhit = dis.readShort();
					int addcrit = dis.readShort();
					int addhedge = dis.readShort();
					int Quest = dis.readShort();
					int start = 0;
					int end = 0;

					int curlv = 0;
					int maxlv = 0;

					// lvcontrol is "current/max", so "1/5" gives current level 1 and max 5. A
					// string without '/' makes substring throw, which ends loading of the
					// remaining skills.
					end = lvcontrol.indexOf("/", start);
					curlv = Byte.parseByte(lvcontrol.substring(start, end));
					start = end + 1;
					end = lvcontrol.length();
					maxlv = Byte.parseByte(lvcontrol.substring(start, end));

					// lvcontrol itself is not passed on. Only the two parsed levels are kept.
					m_Magictable.put(new Integer(index), new MagicData(index,
							name, formula, animate, damage, cooldown, consume,
							bet, lv, effect, nextlv, type, curlv, maxlv,
							lvrequire, actorani, scripte, icon, canuse, addhp,
							addmp, addact, adddef, addhit, addcrit, addhedge,
							Quest));
				}

			} catch (Exception e) {
			}

			try {
				dis.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String GetFormula(int index) {
		return (String) m_Formulatable.get(new Integer(index));
	}

	public void ReleaseFormula() {
		m_Formulatable.clear();
	}

	/**
	 * One level's nine ints exactly as read from the property file, keyed by zero-based level.
	 */
	class LvUpData {

		public LvUpData(int[] data) {
			m_data = data;
		}

		public int[] m_data;
	}

	/**
	 * Returns null for an unknown skill index. Callers such as SetQuestState dereference the
	 * result directly.
	 */
	public MagicData GetMagic(int index) {
		return m_Magictable.containsKey(new Integer(index)) == false ? null
				: (MagicData) m_Magictable.get(new Integer(index));
	}

	/**
	 * Level keys run from 0 to MAXLEVEL-1, and any other level returns null.
	 */
	public int[] GetLvUpData(int level) {
		return m_LvUpDataTable.containsKey(new Integer(level)) == false ? null
				: ((LvUpData) m_LvUpDataTable.get(new Integer(level))).m_data;
	}

	/**
	 * One skill's stats as read by loadMagic, plus the four facing-direction animation ids parsed
	 * from the actor animation string.
	 */
	public class MagicData {

		public int m_magicIndex = 0;
		public String m_magicname = "";
		public int m_magicformula = 0;
		public int m_magicanimate = 0;
		public int m_magicdamage = 0;
		public int m_magiccooldown = 0;
		public int m_magicconsume = 0;
		public int m_magicbet = 0;
		public int m_magiclv = 0;
		public int m_magiceffect = 0;
		public int m_magiclvup = 0;
		public int m_magictype = 0;
		public int m_magiccurlv = 0;
		public int m_Magicmaxlv = 0;
		public String m_magiclvcontrol = "";
		public int m_magiclvrequire = 0;
		public String m_magicdescript = "";
		public int m_MagicIcon = 0;
		public int m_MagicCanUse = 0;

		public int m_MagicAddHP = 0;
		public int m_MagicAddMP = 0;
		public int m_MagicAddAct = 0;
		public int m_MagicAddDef = 0;
		public int m_MagicAddHitting = 0;
		public int m_MagicAddCrit = 0;
		public int m_MagicAddHedge = 0;
		public int m_MagicQuest = -1;

		/**
		 * One animation id per facing, parsed from the actor animation string in the constructor.
		 */
		public byte m_UseActorAniUp;
		public byte m_UseActorAniRight;
		public byte m_UseActorAniDown;
		public byte m_UseActorAniLeft;

		public MagicData(int index, String name, int formula, int animate,
				int damage, int cooldown, int consume, int bet, int lv,
				int effect, int nextlv, int type, int curlv, int maxlv,
				int lvrequire, String actorani, String scripte, int icon,
				int canuse, int hp, int mp, int act, int def, int hitting,
				int crit, int hedge ,int Quest) {
			m_magicIndex = index;
			m_magicname = name;
			m_magicformula = formula;
			m_magicanimate = animate;
			m_magicdamage = damage;
			m_magiccooldown = cooldown;
			m_magicconsume = consume;
			m_magicbet = bet;
			m_magiclv = lv;
			m_magiceffect = effect;
			m_magiclvup = nextlv;
			m_magictype = type;
			m_magiccurlv = curlv;
			m_Magicmaxlv = maxlv;
			m_magiclvrequire = lvrequire;
			m_magicdescript = scripte;
			m_MagicIcon = icon;
			m_MagicCanUse = canuse;
			m_MagicAddHP = hp;
			m_MagicAddMP = mp;
			m_MagicAddAct = act;
			m_MagicAddDef = def;
			m_MagicAddHitting = hitting;
			m_MagicAddCrit = crit;
			m_MagicAddHedge = hedge;
			m_MagicQuest = Quest;

			int start = 0;
			int end = 0;

			// The actor animation string starts with a '`' and has four '`'-separated bytes.
			// "`1`2`3`4" gives up 1, right 2, down 3 and left 4.
			start = 1;
			end = actorani.indexOf("`", start);
			m_UseActorAniUp = Byte.parseByte(actorani.substring(start, end));

			start = end + 1;
			end = actorani.indexOf("`", start);
			m_UseActorAniRight = Byte
					.parseByte(actorani.substring(start, end));

			start = end + 1;
			end = actorani.indexOf("`", start);
			m_UseActorAniDown = Byte.parseByte(actorani.substring(start, end));

			start = end + 1;
			end = actorani.length();
			m_UseActorAniLeft = Byte.parseByte(actorani.substring(start, end));
		}
	}

	/**
	 * Reads, in order, the level table, the property records and the 16 attack-move rows. Errors
	 * are swallowed silently.
	 */
	protected void loadProperty(String fileName) {
		InputStream is = Manager.getResourceAsStream(fileName);
		if (is != null) {
			dis = new DataInputStream(is);

			m_LvUpDataTable.clear();
			m_PropertyTable.clear();

			try {
				// Masking with 0xFF reads the level count as 0 to 255 instead of a signed byte.
				Define.MAXLEVEL = dis.readByte() & 0xFF;
				Define.Exp = new int[Define.MAXLEVEL];
				for (int i = 0; i < Define.MAXLEVEL; i++) {
					int[] data = new int[9];
					for (int j = 0; j < 9; j++) {
						data[j] = dis.readInt();

						// Column 7 of each level row is also copied into Define.Exp, indexed by
						// the same zero-based level.
						if (j == 7)
							Define.Exp[i] = data[j];
					}

					m_LvUpDataTable.put(new Integer(i), new LvUpData(data));
				}

				// Each of count records begins with a UTF marker. The marker "skip" stands for a
				// whole record, and nothing else is read for it.
				int count = dis.readShort();
				for (int i = 0; i < count; i++) {
					String name = dis.readUTF();
					if (!name.equals("skip")) {
						int index = dis.readUnsignedByte();
						name = dis.readUTF();
						short length = dis.readShort();
						short[] data1 = null;
						// A zero length stores null, not an empty array, so callers must test for
						// null.
						if (length != 0) {
							data1 = new short[length];
							for (int j = 0; j < length; j++) {
								data1[j] = dis.readShort();
							}
						}

						length = dis.readShort();
						short[] data2 = null;
						if (length != 0) {
							data2 = new short[length];
							for (int j = 0; j < length; j++) {
								data2[j] = dis.readShort();
							}
						}

						length = dis.readShort();
						short[] data3 = null;
						if (length != 0) {
							data3 = new short[length];
							for (int j = 0; j < length; j++) {
								data3[j] = dis.readShort();
							}
						}

						length = dis.readShort();
						short[] data4 = null;
						if (length != 0) {
							data4 = new short[length];
							for (int j = 0; j < length; j++) {
								data4[j] = dis.readShort();
							}
						}

						length = dis.readShort();
						short[] data5 = null;
						if (length != 0) {
							data5 = new short[length];
							for (int j = 0; j < length; j++) {
								data5[j] = dis.readShort();
							}
						}

						m_PropertyTable.put(new Integer(index), new Property(
								name, data1, data2, data3, data4, data5));
					}
				}

				// Each attack-move row is an int length followed by that many shorts, each
				// narrowed to a byte.
				for (int i = 0; i < m_AttackMoveData.length; i++) {
					int len = dis.readInt();
					m_AttackMoveData[i] = new byte[len];
					for (int j = 0; j < len; j++) {
						m_AttackMoveData[i][j] = (byte) dis.readShort();
					}
				}

			} catch (Exception e) {
			}

			try {
				dis.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Selector 1 to 5 picks one of the property's five arrays, which may be null. A missing
	 * property index throws NullPointerException.
	 */
	public short[] GetProperty(int pindex, int dindex) {
		switch (dindex) {
		case 1:
			return ((Property) m_PropertyTable.get(new Integer(pindex))).m_data1;
		case 2:
			return ((Property) m_PropertyTable.get(new Integer(pindex))).m_data2;
		case 3:
			return ((Property) m_PropertyTable.get(new Integer(pindex))).m_data3;
		case 4:
			return ((Property) m_PropertyTable.get(new Integer(pindex))).m_data4;
		case 5:
			return ((Property) m_PropertyTable.get(new Integer(pindex))).m_data5;
		}
		return null;
	}

	public String GetPropertyName(int pindex) {
		return ((Property) m_PropertyTable.get(new Integer(pindex))).m_Name;
	}

	protected void ReleaseProperty() {
		m_PropertyTable.clear();
		m_LvUpDataTable.clear();
	}

	/**
	 * Tip text for one scene id, looked up by GetSceneTips.
	 */
	class SceneTips {

		public SceneTips(int index, String str) {
			m_SceneIndex = index;
			m_Tips = str;
		}

		public int m_SceneIndex;
		public String m_Tips;
	}

	/**
	 * Reads a signed byte count of scene id and tip text pairs, replacing all earlier tips. Errors
	 * are swallowed.
	 */
	protected void loadSceneTips(String fileName) {
		InputStream is = Manager.getResourceAsStream(fileName);
		if (is != null) {
			dis = new DataInputStream(is);
			m_SceneTips.clear();
			try {
				int count = dis.readByte();
				for (int i = 0; i < count; i++) {
					short scene = dis.readShort();
					String tips = dis.readUTF();

					m_SceneTips.put(new Integer(scene), new SceneTips(scene,
							tips));
				}

			} catch (Exception e) {
			}

			try {
				dis.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Splits the scene's tip at each literal two-character sequence of backslash and 'n' (not a
	 * newline character). Returns null for a scene with no tip.
	 */
	public String[] GetSceneTips(int SceneID) {
		if (m_SceneTips.containsKey(new Integer(SceneID)) == true) {

			int start = 0;
			int enters = 1;
			int arrayindex = 0;

			StringBuffer str = new StringBuffer(
					((SceneTips) m_SceneTips.get(new Integer(SceneID))).m_Tips);

			// Each marker adds one line, so "ab\ncd" gives 2 lines.
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == '\\' && str.charAt(i + 1) == 'n') {
					enters++;
				}
			}

			String[] tips = new String[enters];

			if (enters == 1) {
				tips[0] = str.toString();
				return tips;
			}

			// Deletes each marker as it goes, so indexes shift. "ab\ncd" stores "ab", shrinks to
			// "abcd" and then stores "cd" from position 2.
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == '\\' && str.charAt(i + 1) == 'n') {
					tips[arrayindex] = str.toString().substring(start, i);
					// After the two marker characters are deleted, position i already holds the
					// first character of the next line.
					start = i;
					str.delete(i, i + 2);
					arrayindex++;
					// Steps back so the next pass re-checks position i, which now holds a new
					// character and may start another marker. Back-to-back markers produce an
					// empty line, and a marker at the very end leaves the last entry null.
					i--;
				} else if (i == str.length() - 1) {
					tips[arrayindex] = str.toString().substring(start, i + 1);
				}
			}

			return tips;
		} else {
			return null;
		}
	}

	/**
	 * A named record of five optional short arrays. Any of them is null when the file gave a
	 * length of 0.
	 */
	public class Property {

		public Property(String name, short[] data1, short[] data2,
				short[] data3, short[] data4, short[] data5) {
			m_Name = name;
			m_data1 = data1;
			m_data2 = data2;
			m_data3 = data3;
			m_data4 = data4;
			m_data5 = data5;
		}

		public String m_Name;
		public short[] m_data1;
		public short[] m_data2;
		public short[] m_data3;
		public short[] m_data4;
		public short[] m_data5;
	}

	/**
	 * Reads item records in the same "skip"-marker layout as properties, but with a description
	 * and three arrays. The item table is emptied first, and all counts start at 0.
	 */
	protected void loadItem(String fileName) {
		InputStream is = Manager.getResourceAsStream(fileName);
		if (is != null) {
			dis = new DataInputStream(is);
			m_ItemTable.clear();
			try {

				int count = dis.readShort();
				for (int i = 0; i < count; i++) {
					String name = dis.readUTF();
					if (!name.equals("skip")) {
						int index = dis.readUnsignedByte();
						name = dis.readUTF();
						String descript = dis.readUTF();
						short length = dis.readShort();
						short[] data1 = null;
						if (length != 0) {
							data1 = new short[length];
							for (int j = 0; j < length; j++) {
								data1[j] = dis.readShort();
							}
						}

						length = dis.readShort();
						short[] data2 = null;
						if (length != 0) {
							data2 = new short[length];
							for (int j = 0; j < length; j++) {
								data2[j] = dis.readShort();
							}
						}

						length = dis.readShort();
						short[] data3 = null;
						if (length != 0) {
							data3 = new short[length];
							for (int j = 0; j < length; j++) {
								data3[j] = dis.readShort();
							}
						}

						m_ItemTable.put(new Integer(index), new Item(name,
								descript, index, data1, data2, data3));
					}
				}

			} catch (Exception e) {
			}

			try {
				dis.close();
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Selector 1 to 3 picks one of the item's arrays, and other selectors return null. A missing
	 * item index throws NullPointerException.
	 */
	public short[] GetItem(int pindex, int dindex) {

		switch (dindex) {
		case 1:
			return ((Item) m_ItemTable.get(new Integer(pindex))).m_data1;
		case 2:
			return ((Item) m_ItemTable.get(new Integer(pindex))).m_data2;
		case 3:
			return ((Item) m_ItemTable.get(new Integer(pindex))).m_data3;
		}
		return null;
	}

	public String GetItemName(int pindex) {
		return ((Item) m_ItemTable.get(new Integer(pindex))).m_Name;
	}

	public String GetItemDescript(int pindex) {
		return ((Item) m_ItemTable.get(new Integer(pindex))).m_Description;
	}

	/**
	 * Adds num when add is true, otherwise sets the count to num. The count is then capped at
	 * Define.ITEMMAXNUM. At zero or below, the first matching id is removed from the player's
	 * goods bag and true is returned. Counts are not raised back to zero.
	 */
	public boolean SetItemCount(int pindex, int num, boolean add) {
		if (add) {
			((Item) m_ItemTable.get(new Integer(pindex))).m_Count += num;
		} else {
			((Item) m_ItemTable.get(new Integer(pindex))).m_Count = num;
		}

		if (((Item) m_ItemTable.get(new Integer(pindex))).m_Count > Define.ITEMMAXNUM)
			((Item) m_ItemTable.get(new Integer(pindex))).m_Count = Define.ITEMMAXNUM;

		if (GetItemCount(pindex) <= 0) {

			Vector vec = UI_Scene.m_SprVec;
			Sprite m_Actor = (Sprite) vec.elementAt(0);
			for (int j = 0; j < m_Actor.GoodsBag.size(); j++) {
				if (((Integer) m_Actor.GoodsBag.elementAt(j)).intValue() == pindex) {
					m_Actor.GoodsBag.removeElementAt(j);
					break;
				}
			}

			return true;
		}

		return false;
	}

	public int GetItemCount(int pindex) {
		return ((Item) m_ItemTable.get(new Integer(pindex))).m_Count;
	}

	/**
	 * Walks keys 0 through size-1 and sets each item's count to 0.
	 */
	public static void ClearItmeNum() {
		for (int i = 0; i < m_ItemTable.size(); i++) {
			((Item) m_ItemTable.get(new Integer(i))).m_Count = 0;
		}
	}

	protected void ReleaseItem() {
		m_ItemTable.clear();
	}

	/**
	 * One item definition plus its current count, the only field SetItemCount changes.
	 */
	public class Item {

		public Item(String name, String descript, int index, short[] data1,
				short[] data2, short[] data3) {
			m_Name = name;
			m_Description = descript;
			m_Count = 0;
			m_Index = index;
			m_data1 = data1;
			m_data2 = data2;
			m_data3 = data3;
		}

		public String m_Name;
		public String m_Description;
		public int m_Count;
		public int m_Index;
		public short[] m_data1;
		public short[] m_data2;
		public short[] m_data3;
	}

	/**
	 * Writes progress in this order: items, primary quests, secondary quests, QuestOverNum, then
	 * achievements and all 27 m_Astate values. Hashtable order is unspecified, but every record
	 * carries its own index, so LoadRes finds it by key.
	 */
	public void SaveRes(DataOutputStream dos) throws Exception {
		{
			dos.writeInt(m_ItemTable.size());

			Enumeration e = m_ItemTable.elements();
			while (e.hasMoreElements()) {
				Item item = (Item) e.nextElement();
				dos.writeInt(item.m_Index);
				dos.writeInt(item.m_Count);

				// Columns 16 and 9 of each item's first array are saved with its count, so every
				// item needs that array with at least 17 entries.
				dos.writeShort(item.m_data1[16]);
				dos.writeShort(item.m_data1[9]);
			}
		}

		{
			// A primary record holds state, nextNum, the again counter and the progress column of
			// the primary quest's own rows. Stage progress is held in the secondary block.
			dos.writeInt(m_PrimaryQuest.size());
			Enumeration e = m_PrimaryQuest.elements();
			while (e.hasMoreElements()) {
				Quest quest = (Quest) e.nextElement();
				dos.writeInt(quest.m_Index);
				dos.writeByte(quest.state);
				dos.writeShort(quest.nextNum);
				dos.writeInt(quest.m_QuestAgainnum);

				for (int j = 0; j < quest.m_QuestRequair.length; j++) {
					dos.writeInt(quest.m_QuestRequair[j][3]);
				}
			}
		}

		{
			// Only progress is written for secondary quests. Their row count must match the loaded
			// definitions for LoadRes to stay aligned.
			dos.writeInt(m_SecondaryQuest.size());
			Enumeration e = m_SecondaryQuest.elements();
			while (e.hasMoreElements()) {
				Quest quest = (Quest) e.nextElement();
				dos.writeInt(quest.m_Index);
				for (int j = 0; j < quest.m_QuestRequair.length; j++) {
					dos.writeInt(quest.m_QuestRequair[j][3]);
				}
			}

		}

		{
			dos.writeInt(QuestOverNum);
		}

		{
			dos.writeInt(m_AchievementTable.size());
			Enumeration e = m_AchievementTable.elements();
			while (e.hasMoreElements()) {
				Achievement achievement = (Achievement) e.nextElement();
				dos.writeInt(achievement.m_Index);
				dos.writeBoolean(achievement.CanAccess);
				dos.writeBoolean(achievement.CanEquip);
			}

			// The full 9 by 3 table is written, so per-type starts and counts saved here replace
			// those built by LoadAchievement when read back.
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					dos.writeInt(m_Astate[i][j]);
				}
			}
		}

	}

	/**
	 * Reads the SaveRes layout back into tables already filled by the loaders. An index with no
	 * loaded entry throws. A requirement count that differs from the saved one misreads every
	 * field that follows.
	 */
	public void LoadRes(DataInputStream dis) throws Exception {

		{
			// Each item record is index, count, then the two shorts for columns 16 and 9, in that
			// order.
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int index = dis.readInt();
				int num = dis.readInt();
				((Item) m_ItemTable.get(new Integer(index))).m_Count = num;
				((Item) m_ItemTable.get(new Integer(index))).m_data1[16] = dis
						.readShort();
				((Item) m_ItemTable.get(new Integer(index))).m_data1[9] = dis
						.readShort();
			}
		}

		{
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int index = dis.readInt();
				byte state = dis.readByte();
				short nextnum = dis.readShort();
				((Quest) m_PrimaryQuest.get(new Integer(index))).state = state;
				((Quest) m_PrimaryQuest.get(new Integer(index))).nextNum = nextnum;
				((Quest) m_PrimaryQuest.get(new Integer(index))).m_QuestAgainnum = dis
						.readInt();

				// Reads one progress value per requirement row of the loaded definition, so the
				// row count comes from the table and not from the stream.
				for (int j = 0; j < ((Quest) m_PrimaryQuest.get(new Integer(
						index))).m_QuestRequair.length; j++) {
					((Quest) m_PrimaryQuest.get(new Integer(index))).m_QuestRequair[j][3] = dis
							.readInt();
				}
			}
		}

		{
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int index = dis.readInt();
				for (int j = 0; j < ((Quest) m_SecondaryQuest.get(new Integer(
						index))).m_QuestRequair.length; j++) {
					((Quest) m_SecondaryQuest.get(new Integer(index)))
							.m_QuestRequair[j][3] = dis.readInt();
				}
			}

		}

		{
			QuestOverNum = dis.readInt();
		}

		{
			// CanAccess is read before CanEquip, the same order SaveRes writes them.
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				int index = dis.readInt();
				boolean CanAccess = dis.readBoolean();
				boolean CanEquip = dis.readBoolean();
				((Achievement) m_AchievementTable.get(new Integer(index))).CanAccess = CanAccess;
				((Achievement) m_AchievementTable.get(new Integer(index))).CanEquip = CanEquip;
			}

			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 3; j++) {
					m_Astate[i][j] = dis.readInt();
				}
			}
		}
	}

	/**
	 * Returns all quests, quest counters and item counts to a new-game state, keeping the loaded
	 * definitions. It walks keys 0 to size-1 and uses QuestState, so LoadQuest must have run.
	 */
	public static void initQues() {
		// nextNum -1 returns each chain to its primary stage, and %100 removes the +100 added per
		// completion. 103 becomes 3.
		for (int i = 0; i < m_PrimaryQuest.size(); i++) {
			((Quest) m_PrimaryQuest.get(new Integer(i))).state = 0;
			((Quest) m_PrimaryQuest.get(new Integer(i))).nextNum = -1;
			((Quest) m_PrimaryQuest.get(new Integer(i))).m_QuestAgainnum %= 100;
			for (int j = 0; j < ((Quest) m_PrimaryQuest.get(new Integer(i))).m_QuestRequair.length; j++) {
				((Quest) m_PrimaryQuest.get(new Integer(i))).m_QuestRequair[j][3] = 0;
			}
		}

		for (int i = 0; i < m_SecondaryQuest.size(); i++) {
			for (int j = 0; j < ((Quest) m_SecondaryQuest.get(new Integer(i))).m_QuestRequair.length; j++) {
				((Quest) m_SecondaryQuest.get(new Integer(i))).m_QuestRequair[j][3] = 0;
			}
		}

		// The four per-phase values are cleared one by one.
		QuestState[0] = QuestState[1] = QuestState[2] = QuestState[3] = 0;
		ClearItmeNum();
		QuestOverNum = 0;
	}

	/**
	 * One quest stage. Primary quests hold the mutable state, nextNum and counter. Secondary
	 * entries are later stages whose requirement progress is tracked on their own rows.
	 */
	class Quest {

		public Quest(int index, String name, String dscript, short phase,
				short lv, short nextnum, short[] open, int requair[][],
				int award[][]) {
			m_Index = index;
			m_QuestName = name;
			m_QuestDscript = dscript;
			m_QuestPhase = phase;
			m_QuestLv = lv;
			m_QuestNext = nextnum;
			m_QuestOpen = open;
			m_QuestRequair = requair;
			m_QuestAward = award;
			// Starts at 1 and is raised per chained stage by LoadQuest and by 100 per hand-in by
			// SetQuestState.
			m_QuestAgainnum = 1;
		}

		/**
		 * Values used are 0 (not started), 1 (accepted), 2 (requirements met) and 3 (handed in).
		 */
		public byte state = 0; // 任务状态
		/**
		 * -1 while the primary quest is its own active stage. Otherwise it is the secondary key of
		 * the current stage.
		 */
		public short nextNum = -1;
		public int m_Index;
		public String m_QuestName; // 名字
		public String m_QuestDscript; // 描述
		public short m_QuestPhase; // 种类
		public short m_QuestLv; // 等级
		public short m_QuestNext; // 下一个任务的索引
		public short[] m_QuestOpen; // 完成后开启的任务索引
		/**
		 * Rows of {type, id or -1, target, progress}.
		 */
		public int[][] m_QuestRequair; // 完成要求
		/**
		 * Rows of {type, value, extra}. Extra stays 0 unless the count string used "value/extra".
		 */
		public int[][] m_QuestAward; // 完成奖励
		/**
		 * Chain length starting at 1, plus 100 for each stage handed in.
		 */
		public int m_QuestAgainnum;
	};

	/**
	 * An achievement definition with two flags, switched by SetAchievementState and saved by
	 * SaveRes. Numeric fields are boxed so GetAchievementData can return them as Objects.
	 */
	class Achievement {

		public boolean CanEquip;
		public boolean CanAccess = false;

		public Integer m_Index;
		public String m_Name;
		public String m_Dscript;
		public Integer m_PointIndex;
		public Integer m_Type;
		public Integer m_NeedCount;
		public String[][] m_Award;
		public Integer m_NextIndex;

		public Achievement(int index, String name, String dscript,
				int pointindex, int type, int needcount, String[][] award,
				int nextindex) {

			m_Index = new Integer(index);
			m_Name = name;
			m_Dscript = dscript;
			m_PointIndex = new Integer(pointindex);
			m_Type = new Integer(type);
			m_NeedCount = new Integer(needcount);
			m_Award = award;
			m_NextIndex = new Integer(nextindex);
		}
	}
}
