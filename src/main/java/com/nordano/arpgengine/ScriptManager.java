/*
 * Runs a frame-driven game script made of String-array commands whose first token "`n" selects an
 * opcode. Commands sit in a CMyQueue and are drained by RunCommand each tick until a command
 * blocks, after any pending delay, text or camera-pan waits and alpha fades are handled. Loop
 * bodies stay in the queue and are walked with the queue's seek cursor, while false IF branches
 * and non-matching CASE branches are popped away. Expressions have memory cells, tag bits, event
 * states and game values substituted before evaluation. Public events listed in event.bin and
 * scene private events insert their commands at the front of the queue when triggered.
 * SavePublicEvent and LoadPublicEvent persist event states, memory and tags in matching order.
 */
package com.nordano.arpgengine;

import com.nordano.Custom.Sprite;
import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Define;
import com.nordano.Extend.Initialize;
import com.nordano.Extend.Script;
import com.game.Engine.Font;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

public class ScriptManager {
	/**
	 * Opcode numbers compared against the number after the backtick in a command's first token;
	 * script data depends on these exact values.
	 */
	public static final short halt	= 0;
	public static final short trigger	= 1;
	public static final short mem	= 2;
	public static final short event	= 3;
	public static final short rand	= 4;
	public static final short CASE	= 5;
	public static final short DEFAULT	= 6;
	public static final short endswitch	= 7;
	public static final short BREAK	= 8;
	public static final short CONTINUE	= 9;
	public static final short WHILE	= 10;
	public static final short endwhile	= 11;
	public static final short IF	= 12;
	public static final short endif	= 13;
	public static final short SWITCH	= 14;
	public static final short var		= 15;
	public static final short money		= 16;
	public static final short pcenter		= 17;
	public static final short delay		= 18;
	public static final short say	= 19;
	public static final short info	= 20;
	public static final short ftext	= 21;
	public static final short salpha	= 22;
	public static final short usekey	= 23;
	public static final short result	= 24;
	public static final short rolltext	= 25;
	public static final short list	= 26;
	public static final short tag	= 27;
	public static final short loopscript	= 28;
	public static final short playsound	= 29;
	public static final short sendmsg	= 30;
	public static final short msg		= 31;
	public static final short item		= 32;
	public static final short level		= 33;
	public static final short zero		= 34;
	/**
	 * Script memory read through the `2 key in expressions and written by var; static, so every
	 * instance shares it, and each SysManager-constructor call replaces it with 100 zeros.
	 */
	public static	int[] m_Mem;
	/**
	 * When 1, the next WHILE evaluation leaves its loop whatever its condition says, and the flag
	 * is then cleared.
	 */
	private		byte m_IsBreak;
	
	
	/**
	 * Static, so shared by all instances; m_isPcenter marks a camera pan that RunCommand is still
	 * counting as a hang-on.
	 */
	public static boolean m_isPcenter = false;
	public static boolean m_isPcenterOver = false;
	public static boolean m_IsVisualKey = false;
	/**
	 * Amount RunCommand moves m_StartAlphaLv toward m_EndAlphaLv on each tick of a fade.
	 */
	public static int m_AlphaStep = 0;
	/**
	 * Value substituted for the `24 token in expressions; sendmsg zeroes it, and the skill-point
	 * token reads it after calling Script.SkillPoint.
	 */
	public static int m_result = 0;

	
	protected Random m_Random;
	public SysManager g_Global = Initialize.m_canvas;
	private ToolsManager m_tools = new ToolsManager();
	/**
	 * Leaves the queue, m_global and the public event table unset; only the SysManager constructor
	 * builds them.
	 */
	public ScriptManager() {


	}
	/**
	 * Builds the queue, loads the public event table and allocates the static memory.
	 */
	public ScriptManager(SysManager obj) {
		m_global = obj;
		m_CommandQueue = new CMyQueue();
		InitEventState();
		m_Mem = new int[100];
	}

	/**
	 * Fallback handler: RunCommand offers it every command this instance's CallOperater returns
	 * false for, so it must be set before the queue runs.
	 */
	public void Set_SM_Instance(ScriptManager mainOpera) {
		m_sub = mainOpera;
	}

	private ToolsManager.CMyFile			m_File = null;
    /**
     * Appends without sorting; ByIndexGetPrivateEvent's binary search needs events added in
     * ascending index order.
     */
    public void AddScenePrivateEvent(int index, byte istrigger, byte retrigger,
			String[][] cmd) {
		m_PrivateEventVec.addElement(new PrivateEvent(index, istrigger,
				retrigger, cmd));
	}

	/**
	 * Drops queued commands and loop or switch nesting. Delay, hang-on count, memory, tags and
	 * event states are left as they are.
	 */
	public void Release() {
		m_isLoopScript = false;
		m_CommandQueue.Clear();
		m_WhileLevel = 0;
		m_switchLevel = 0;
		if (m_switchValue != null) {
			m_switchValue.removeAllElements();
		}
		if (m_switchSucceed != null) {

			m_switchSucceed.removeAllElements();
		}
		m_IsBreak = 0;
		m_AlphaStep = 0;
	}

	public void ReleaseScenePrivateEvent() {
		// Stops at the first null slot, then empties the whole vector either way.
		for (int i = 0; i < m_PrivateEventVec.size(); i++) {
			if (m_PrivateEventVec.elementAt(i) == null) {
				break;
			}
			((PrivateEvent) m_PrivateEventVec.elementAt(i))
					.ReleasePrivateEvent();
		}
		m_PrivateEventVec.removeAllElements();

	}


	/**
	 * Reads event.bin as a short count, then per event a short index, a retrigger byte and a
	 * triggered byte, in that order. Lookups assume the file lists indices in ascending order.
	 */
	private void InitEventState() {
		m_File = m_tools.new CMyFile();
		String filename = "/bin/event.bin";
		m_File.OpenFile(filename);
		int size = m_File.readShort();
		for (int i = 0; i < size; i++) {
			int Index = m_File.readShort();
			byte reTrigger = m_File.readByte();
			byte isTrigger = m_File.readByte();
			m_PublicEventVec.addElement(new PublicEvent(Index, isTrigger,
					reTrigger));
		}
		m_File.CloseFile();
		m_File = null;
	}

	/**
	 * Each increment is one outstanding wait; RunCommand runs no commands until the count returns
	 * to zero.
	 */
	public void AddCommandHangOnCount() {
		m_CommandHangOnCount++;
	}

	public void LessCommandHangOnCount() {
		m_CommandHangOnCount--;
	}

	/**
	 * Called once per tick. Exactly one phase runs per call, in priority order: count down a
	 * delay, wait on hang-ons, step a fade, and only then drain the queue.
	 */
	protected void RunCommand() {
		if (m_Delay > 0) {
			m_Delay--;

		} else if (m_CommandHangOnCount != 0) {
			// Pcenter and text completion are checked independently, so a pan and a text box can
			// each release their own hang-on.
			if (m_isPcenter == true) {
				if (Pcenter() == true) {
					m_isPcenter = false;
					m_CommandHangOnCount--;
				}
			}
			if (m_global.m_TextManager.isEmpty() == true && m_isText == true) {
				m_isText = false;
				m_CommandHangOnCount--;
			}
		} else if (m_StartAlphaLv != m_EndAlphaLv) {
			// Moves toward the target by m_AlphaStep and clamps at it. Example: start 0, end 255,
			// step 40 gives 40, 80 … 240, then 280 is clamped to 255.
			if (m_StartAlphaLv < m_EndAlphaLv) {
				m_StartAlphaLv += m_AlphaStep;

				if (m_StartAlphaLv > m_EndAlphaLv) {
					m_StartAlphaLv = m_EndAlphaLv;
				}
			} else {
				m_StartAlphaLv -= m_AlphaStep;

				if (m_StartAlphaLv < m_EndAlphaLv) {
					m_StartAlphaLv = m_EndAlphaLv;

				}
			}

		} else {
			// The loop script refills an emptied queue from private event -m_LoopScriptIndex; that
			// event's trigger flags still decide whether it adds anything.
			if (m_isLoopScript) {
				if (m_CommandQueue.Size() == 0) {
					ByIndexGetPrivateEvent(-m_LoopScriptIndex).TriggerEvent();
				}
			}
			CMyQueue Queue = m_CommandQueue;
			if (Queue != null){
				while (Queue.Size() != 0) {
					// Reads at the seek cursor and advances it; nothing is removed yet.
					String[] Command = Queue.get(true);

					if (IsWhile(Command) == true) {

						continue;
					}

					// At top level the seek was reset after every command, so the element just
					// read is the front one; ReSet and Pop consume it. Inside a loop the command
					// stays in place so endwhile can jump back over it.
					if (m_WhileLevel == 0) {
						Queue.ReSet();
						Command = Queue.Pop();
					}
					if (IsSkipIf(Command) == true) {

						continue;
					}

					if (IsSwitch(Command) == true) {

						continue;
					}
					int CommandIndex = getIndex(Command[0]);

					if (CommandIndex != -1) {
						// The command is offered to m_sub only when this instance returns false.
						// Draining stops for this tick only when both return false, which is how
						// blocking commands such as say or delay hold back later ones.
						if (CallOperater(CommandIndex, Command) == false&&m_sub.CallOperater(CommandIndex, Command)==false) {

							break;
						}
					}
				}

			}
		}
	}

	/**
	 * With IsInsert and a non-empty queue, rows are inserted last-first at the same spot so they
	 * keep their order. Example: inserting [X,Y] at 0 into [A] gives [Y,A], then [X,Y,A]. Inside a
	 * loop they go at the seek cursor so they run next; otherwise at the front. Otherwise rows are
	 * appended. A null array adds nothing and returns false.
	 */
	public boolean AddCommand(String[][] Command, boolean IsInsert) {
		boolean result = false;
		CMyQueue Queue = m_CommandQueue;
		if (Command != null) {
			int CommandLen = Command.length;
			if (IsInsert == true && Queue.Size() > 0) {
				for (int i = CommandLen - 1; i >= 0; i--) {

					if (m_WhileLevel != 0) {
						Queue.Insert(Command[i], Queue.getSeek());
					} else {
						Queue.Insert(Command[i], 0);
					}

				}
			} else {
				for (int i = 0; i < CommandLen; i++) {

					Queue.Push(Command[i]);
				}
			}
			result = true;
		}
		return result;
	}

	public boolean GetScriptIsNull() {

		// With a loop script active the queue size is ignored, because RunCommand refills an empty
		// queue itself.
		if ((m_isLoopScript == true && m_CommandHangOnCount == 0
				&& m_Delay == 0 && m_StartAlphaLv == m_EndAlphaLv)
				|| (m_isLoopScript != true && m_CommandQueue.Size() == 0
						&& m_CommandHangOnCount == 0 && m_Delay == 0 && m_StartAlphaLv == m_EndAlphaLv))
			return true;
		return false;
	}

	/**
	 * Layout: one boolean per public event, then m_Mem length and ints, then m_Tag length and
	 * bytes, then Script.isstarttime. LoadPublicEvent reads the same order.
	 */
	public void SavePublicEvent(DataOutputStream output) throws Exception {
		for (int i = 0; i < m_PublicEventVec.size(); i++) {
			
			// Looked up by index value, so the i-th boolean belongs to the event whose index is i.
			PublicEvent tmp = ByIndexGetPublicEvent(i);
			output.writeBoolean(tmp.getEventTriggerState());
		}
		output.writeInt(m_Mem.length);
		for (int i = 0; i < m_Mem.length; i++) {
			
			output.writeInt(m_Mem[i]);
		}
		output.writeInt(m_Tag.length);
		for (int i = 0; i < m_Tag.length; i++) {
			
			output.writeByte(m_Tag[i]);
		}
		output.writeBoolean(Script.isstarttime);
	}

	public void LoadPublicEvent(DataInputStream input) throws Exception {
		m_Mem=null;
		m_Tag=null;

		for (int i = 0; i < m_PublicEventVec.size(); i++) {
			PublicEvent tmp = ByIndexGetPublicEvent(i);
			tmp.SetEventTriggerState(input.readBoolean());
		}

		// Array sizes come from the stream, so sizes changed by var before saving are restored as
		// well.
		int len = input.readInt();
		m_Mem = new int[len];
		for (int i = 0; i < m_Mem.length; i++) {

			m_Mem[i] = input.readInt();
		}
		len = input.readInt();
		m_Tag = new byte[len];
		for (int i = 0; i < m_Tag.length; i++) {

			m_Tag[i] = input.readByte();
		}

		Script.isstarttime = input.readBoolean();
	}

	/**
	 * "`31" gives 31. Any token not starting with a backtick gives -1, so plain numbers and
	 * operators are never taken for opcodes.
	 */
	private int getIndex(String str) {
		if (str.charAt(0) == '`')
			return Integer.parseInt(str.substring(1, str.length()));
		return -1;
	}

	/**
	 * Returns true when the command was WHILE or endwhile and has already redirected the queue, so
	 * RunCommand reads on. Returns false for any other command.
	 */
	private boolean IsWhile(String[] Command) {
		boolean result = true;
		CMyQueue Queue = m_CommandQueue;
		int CommandIndex = getIndex(Command[0]);

		if (CommandIndex == WHILE) {
			int level = 0;
			m_WhileLevel++;
			// The loop ends on a zero condition or a pending break.
			if (getExpressValue(Command[1]) == 0 || m_IsBreak == 1) {
				m_IsBreak = 0;
				if (m_WhileLevel == 1) {
					// At top level the WHILE is still at the front, so the first Pop takes it and
					// raises level to 1. Popping stops after the matching endwhile. Example:
					// [WHILE,A,WHILE,B,endwhile,endwhile,C] pops six and leaves [C].
					do {
						Command = Queue.Pop();
						if (Command == null)
							break;
						CommandIndex = getIndex(Command[0]);
						if (CommandIndex == WHILE) {
							level++;
						} else if (CommandIndex == endwhile) {
							level--;
						}
					} while (level != 0);
					// With the outermost loop gone, RunCommand goes back to popping from the
					// front.
					m_WhileLevel = 0;
					Queue.ReSet();
					return result;
				} else {
					// Skip past the matching endwhile, counting nested pairs.
					do {
						CommandIndex = getIndex(Queue.get(true)[0]);
						if (CommandIndex == WHILE) {
							level++;
						} else if (CommandIndex == endwhile) {
							level--;
						}
					} while (level != -1);
					m_WhileLevel--;
					return result;
				}
			}
		} else if (CommandIndex == endwhile) {
			// Walks backward from the endwhile to its matching WHILE and leaves seek on it, so the
			// WHILE is re-evaluated. Example [WHILE,A,endwhile]: after reading endwhile the seek
			// wrapped to 0, steps back to 2 and then 1. Reading A, then the WHILE, brings level to
			// 0 and wraps the seek to 2, and MoveSeek(true) wraps it to 0.
			int level = 1;//前面已读到该以
			Queue.MoveSeek(false);
			Queue.setSeek(Queue.getSeek() - 1);
			do {
				Command = Queue.get(false);
				if (Command == null)
					break;
				if (getIndex(Command[0]) == WHILE) {
					level--;
				} else if (getIndex(Command[0]) == endwhile) {
					level++;
				}
			} while (level != 0);
			Queue.MoveSeek(true);
			// Decremented because the WHILE about to be re-read increments it again.
			m_WhileLevel--;
			return result;
		} else {
			return false;
		}
		return result;
	}

	/**
	 * Splits on spaces, substitutes game values into the tokens, then hands the token list to
	 * ToolsManager for evaluation.
	 */
	private int getExpressValue(String Express) {

		Vector expressbuf = new Vector();
		ToolsManager.getStringtoVec(Express, " ", expressbuf, true);
		ReplaceExpression(expressbuf);
		return ToolsManager.getMainExpression(expressbuf);
	}

	private boolean IsSkipIf(String[] Command) {
		boolean result = true;
		CMyQueue Queue = m_CommandQueue;
		int CommandIndex = getIndex(Command[0]);
		// At top level RunCommand has already popped the IF, so level starts at 1 and popping ends
		// with the matching endif. Example: [A,endif,B] with a false condition leaves [B]. A true
		// IF returns false and reaches CallOperater.
		if (CommandIndex == IF) {
			int level = 1;
			if (getExpressValue(Command[1]) == 0) {
				do {
					if (m_WhileLevel == 0) {
						Command = Queue.Pop();
					} else {
						Command = Queue.get(true);
					}

					if (Command == null)
						break;
					if (getIndex(Command[0]) == IF) {
						level++;
					}
					if (getIndex(Command[0]) == endif) {
						level--;
					}
				} while (level != 0);
			} else {
				return false;
			}
			return result;
		} else {
			return false;
		}

	}

	/**
	 * Requires the vector sorted ascending by m_Index. It narrows while more than two entries
	 * remain, keeping the midpoint inside the range, then scans the rest. Example: indices 0..4
	 * and target 4 give mid 2, then mid 3, then a scan of 3..4. Returns null when no index
	 * matches.
	 */
	private PublicEvent ByIndexGetPublicEvent(int index) {
		int Start = 0;
		int End = m_PublicEventVec.size() - 1;
		int Size = m_PublicEventVec.size();
		for (; Size > 2; Size = End - Start + 1) {
			int alreadyIndex = Start + Size / 2;
			PublicEvent data = null;
			data = (PublicEvent) m_PublicEventVec.elementAt(alreadyIndex);
			if (data.m_Index == index) {
				return data;
			}
			if (index < data.m_Index) {
				End = alreadyIndex;
			} else if (index > data.m_Index) {
				Start = alreadyIndex;
			}
		}
		for (int i = Start; i <= End; i++) {
			PublicEvent CurEventData = null;
			CurEventData = (PublicEvent) m_PublicEventVec.elementAt(i);
			if (CurEventData.m_Index == index) {
				return CurEventData;
			}
		}
		return null;
	}

	/**
	 * Same search as ByIndexGetPublicEvent over the private events, with the same ordering
	 * requirement.
	 */
	private PrivateEvent ByIndexGetPrivateEvent(int index) {
		int Start = 0;
		int End = m_PrivateEventVec.size() - 1;
		int Size = m_PrivateEventVec.size();
		for (; Size > 2; Size = End - Start + 1) {
			int alreadyIndex = Start + Size / 2;
			
			PrivateEvent data = null;
			data = (PrivateEvent) m_PrivateEventVec.elementAt(alreadyIndex);
			if (data.m_Index == index) {
				return data;
			}
			
			if (index < data.m_Index) {
				End = alreadyIndex;
			} else if (index > data.m_Index) {
				Start = alreadyIndex;
			}
		}
		
		for (int i = Start; i <= End; i++) {
			PrivateEvent CurEventData = null;
			CurEventData = (PrivateEvent) m_PrivateEventVec.elementAt(i);
			if (CurEventData.m_Index == index) {
				return CurEventData;
			}
		}
		return null;
	}

	/**
	 * Bits are numbered from the high end of each byte. Example: pos 10 is byte 1, shift 7-2=5,
	 * mask 0x20. pos must be below 8 times the array length.
	 */
	private static boolean ByPosGetBit(byte[] Array, int pos) {
		short Buf = (short) (pos / 8);
		short ArrayPos = (short) (pos % 8);
		ArrayPos = (short) (7 - ArrayPos);
		byte AndValue = 1;

		AndValue <<= ArrayPos;
		if ((Array[Buf] & AndValue) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each digit counts as width 1 and a backslash hides itself and the next character. The other
	 * characters are measured together with Font.stringWidth. Example: "a1\nb" gives 1 plus the
	 * width of "ab".
	 */
	private int getStringWidth(String Input) {
		int num = 0;
		String str2=new String();

		for (int i = 0; i < Input.length(); i++) {
			char TempChar = Input.charAt(i);
			if (TempChar >= '0' && TempChar <= '9') {
 
				num ++;
			} else if (TempChar == '\\') {
				i ++;
			} else {
				str2+=TempChar;
			}
			
		}
		num+=Font.stringWidth(str2);
		
		return num;
	}

	/**
	 * Tokens are rewritten in place from last to first. For "[", the preceding token is the key
	 * and the bracket group collapses into one number. After each collapse the scan restarts at
	 * the end, so inner groups resolve first. Example: "`2 [ `2 [ 1 ] ]" first becomes "`2 [ 4 ]"
	 * if m_Mem[1] is 4, and then m_Mem[4].
	 */
	private void ReplaceExpression(Vector expressbuf) {
		for (int i = expressbuf.size() - 1; i >= 0; i--) {
			String str = (String) expressbuf.elementAt(i);
			if (str.equals("[")) {
				String KeyStr = (String) expressbuf.elementAt(i - 1);
				int index = getIndex(KeyStr);

				switch (index) {
				case mem:
				case event:
				case item:
				case msg:
				case tag: {
					int Para1 = Integer.parseInt((String) expressbuf
							.elementAt(i + 1));

					// Removes "[", the argument and "]", leaving the key at i-1 to be overwritten
					// with the value.
					for (int k = 0; k < 3; k++) {
						expressbuf.removeElementAt(i);
					}
					switch (index) {
					case mem:
						expressbuf.setElementAt(Integer.toString(m_Mem[Para1]),
								i - 1);

						break;
					case event:
						expressbuf
								.setElementAt(ByIndexGetPublicEvent(Para1)
										.getEventTriggerState() == true ? "1"
										: "0", i - 1);
						break;

					case item:
						expressbuf.setElementAt(Integer
								.toString(m_global.m_ResManager
										.GetItemCount(Para1)), i - 1);
						break;

					case msg:
						expressbuf.setElementAt(Integer
								.toString(SysManager.MessageBoolean[Para1]),
								i - 1);

						break;

					case tag:
						boolean value = ByPosGetBit(m_Tag, (short) Para1);
						int tmpvalue = value == true ? 1 : 0;
						expressbuf.setElementAt(Integer.toString(tmpvalue),
								i - 1);

						break;

					}
					// rescan from the last element after the loop's decrement
					i = expressbuf.size();
				}
					break;
				// Two arguments, at offsets 1 and 4 after "[", and six tokens removed from "[" on
				// before the key is replaced with ToolsManager.Rand's result.
				case rand: {
					int Para1 = Integer.parseInt((String) expressbuf
							.elementAt(i + 1));
					int Para2 = Integer.parseInt((String) expressbuf
							.elementAt(i + 4));
					for (int k = 0; k < 6; k++) {
						expressbuf.removeElementAt(i);
					}
					expressbuf.setElementAt(Integer.toString(ToolsManager.Rand(Para1, Para2)), i - 1);
					
					// rescan from the last element after the loop's decrement
					i = expressbuf.size();
				}
					break;
				default:
					break;
				}
				continue;
			}
			// Bare tokens whose opcode is level, result, zero or Script.skillpoint become the
			// current value. Other tokens pass through unchanged.
			switch (getIndex(str)) {

			case level:
				Sprite ActiveActor=
					(Sprite)UI_Scene.m_SprVec.elementAt(0);
				expressbuf.setElementAt(Integer.toString(ActiveActor.m_PropertyData[9][0]),i);
				break;
			case result:
				expressbuf.setElementAt(Integer.toString(m_result), i);
				break;
			case zero:
				expressbuf.setElementAt(Integer.toString(((Sprite)UI_Scene.m_SprVec.elementAt(0)).zeroMagicnum), i);
				break;
			case Script.skillpoint:
				String data[]={""};
					Script.SkillPoint(data);
				
				expressbuf.setElementAt(Integer.toString(m_result ), i);
				break;
			}
		}

	}

	/**
	 * Handles var assignments such as "`2 [ 3 ] = `2 [ 1 ] + 4": the bracketed index and the right
	 * side are each evaluated, and the result is stored in m_Mem or m_Tag. It returns silently if
	 * the first token is not an opcode.
	 */
	private void VarCallBackProgram(String command) {
		int operaindex = -1;
		int pos = -1;
		String RightExp=null;
		
		Vector expressbuf =new Vector();

		ToolsManager.getStringtoVec(command," ", expressbuf, true);

		String tempStr =(String)expressbuf.elementAt(0);

		operaindex = getIndex(tempStr);
		if(operaindex==-1)return;
		
		switch (operaindex) {
		case mem:
		case tag: {
				// The four-token form resizes instead of assigning, using the third token as the
				// new size; the new array starts all zero.
				if(expressbuf.size()==4)
				{
					String s = (String)expressbuf.elementAt(2);
					switch (operaindex) {
					case mem:
						m_Mem = new int[Integer.parseInt(s)];
						break;

					case tag: {
						int size = Integer.parseInt(s);
						
						// Tags are bits, so the size is rounded up to whole bytes: 20 tags give 3
						// bytes.
						m_Tag = new byte[(size + 7) / 8];

						break;
					}
					}
					break;
				}
				int kk=0;
		
				// kk ends at the first '=', splitting the command into target and value text.
				for(int k= 0;k<command.length();k++)
				{
		
					char tempChar= command.charAt(k);
					if(tempChar=='=')
					{
						break;
					}
					kk++;
				}
				String LeftExp = command.substring(0,kk);
				
				RightExp = command.substring(kk+1,command.length());
				
	
				int count = 0;
				
				byte tag = 0;
				int start = 0;
				int end = 0;

				// Takes the text between the first '[' and the ']' that brings depth back to zero,
				// so nested indexes stay whole. Example: "`2 [ `2 [ 1 ] ] " yields " `2 [ 1 ] ".
				for (int kf = 0; kf < LeftExp.length(); kf++) {
					char tempChar = LeftExp.charAt(kf);
					switch (tempChar) {
					case '[':
						if (tag == 0) {
							start = kf + 1;
							tag = 1;
						}
						count++;
						break;
					case ']': {
						count--;

					}
						break;
					}
					if (count == 0 && tag == 1) {
						end = kf;

						break;
					}
				}
				LeftExp = LeftExp.substring(start, end);
	
				pos = getExpressValue(LeftExp);
			}
			break;

		case money: {
			int kk=0;
			for(int k= 0;k<command.length();k++)
			{

				char tempChar= command.charAt(k);
				if(tempChar=='=')
				{
					break;
				}
				kk++;
			}

			command.substring(kk+1,command.length());
			return;
		}

		}
		// pos stays -1 on the resize path, so nothing is stored then.
		if (pos != -1) {

			int value = getExpressValue(RightExp);
			switch (operaindex) {
			case mem:

				m_Mem[pos] = value;
				break;
			case tag:
				// Normalised to 1 because ByPosSetBit clears the bit for any value but 1.
				if (value != 0) {
					value = 1;
				}
				
				ByPosSetBit(m_Tag, pos, value);
				break;
			}
		}

	}

	/**
	 * A true result lets RunCommand keep draining this tick. That holds only for var, loopscript,
	 * BREAK, playsound, trigger, CASE, DEFAULT, endswitch and CONTINUE. All other opcodes,
	 * including unknown ones, return false.
	 */
	public boolean CallOperater(int CommandIndex, String[] Command) {
		CMyQueue Queue = m_CommandQueue;
		int[] com1 = new int[5];
		switch (CommandIndex) {
		case halt:
			// Empties the queue and resets the seek; the false result then ends the tick.
			Queue.Clear();
			break;
		case var: {
		VarCallBackProgram(Command[1]);
		

		}
			return true;
		case pcenter: {
			int posx = Integer.parseInt(Command[1]);
			int posy = Integer.parseInt(Command[2]);
			int step = Integer.parseInt(Command[3]);
			// The pan offset is target minus screen centre in map coordinates. Example: with view
			// X 100 and a 240-wide screen the centre is 220, so target 300 leaves 80 to scroll.
			int curx = m_global.m_MapManager.GetViewX() + Define.SCREEN_WIDTH
					/ 2;
			int cury = m_global.m_MapManager.GetViewY() + Define.SCREEN_HEIGHT
					/ 2;
			m_PcenterX = posx - curx;
			m_PcenterY = posy - cury;
			m_PcenterStep = step;
			m_isPcenter = true;
			m_isPcenterOver = true;
			m_CommandHangOnCount++;
		}
			break;
		case delay: {
			// An argument containing "`2" is a memory reference; the digits between the first '['
			// and first ']' must parse with no spaces around them.
			if (Command[1].indexOf("`2") != -1) {
				int start = Command[1].indexOf("[");
				int end = Command[1].indexOf("]");
				int index = Integer.parseInt(Command[1].substring(start + 1,
						end));
				m_Delay = m_Mem[index];
			} else {
				m_Delay = Integer.parseInt(Command[1]);
			}
			break;
		}
		case say: {

			// Defaults are overwritten positionally from Command[2]; more than five extra tokens
			// overflow com1. InitText takes com1[0] and com1[2], then booleans from com1[3],
			// com1[1] and com1[4], in that order.
			com1[0] =-1;
			com1[1] =1;
			com1[2] =0;
			com1[3] =1;
			com1[4] =0;
			for (int i = 0; i < Command.length - 2; i++) {
				com1[i] = Integer.parseInt(Command[i+2]);
			}

			
			m_global.m_TextManager.InitText(Command[1], com1[0], com1[2],
					com1[3] == 1, com1[1] == 1, com1[4] == 1);
			m_isText = true;
			m_CommandHangOnCount++;
		}
			break;

		case info: {
			// Two tokens pass -1. Three tokens pass Command[2]. Longer forms call InitQuset with
			// Command[3] and never read Command[2].
			if (Command.length == 2) {
				m_global.m_TextManager.InitInfo(Command[1], -1);
			} else if (Command.length == 3) {
				m_global.m_TextManager.InitInfo(Command[1], Integer
						.parseInt(Command[2]));
			} else {
				m_global.m_TextManager.InitQuset(Command[1], Integer
						.parseInt(Command[3]));
			}

			m_isText = true;
			m_CommandHangOnCount++;
		}
			break;
		case ftext: {
			// The text is the last token and Command[1] the first number; the three-token form
			// passes -1 as the second.
			if (Command.length == 3) {
				m_global.m_TextManager.InitFtext(Command[2], Integer
						.parseInt(Command[1]), -1);
			} else if (Command.length == 4) {
				m_global.m_TextManager.InitFtext(Command[3], Integer
						.parseInt(Command[1]), Integer.parseInt(Command[2]));
			}
			m_isText = true;
			m_CommandHangOnCount++;
		}
			break;
		case salpha: {
			// The two-token form only changes the step of a fade already set up. A fade adds no
			// hang-on; RunCommand blocks while the two levels differ.
			if (Command.length == 2) {
				m_AlphaStep = Integer.parseInt(Command[1]);
			} else {
				m_StartAlphaLv = Integer.parseInt(Command[1]);
				m_EndAlphaLv = Integer.parseInt(Command[2]);
				m_AlphaStep = Integer.parseInt(Command[3]);
				m_global.m_AlphaData[0] = Integer.parseInt(Command[4]);
				m_global.m_AlphaData[1] = Integer.parseInt(Command[5]);
				m_global.m_AlphaData[2] = Integer.parseInt(Command[6]);
			}
		}
			break;
		case usekey: {
			
			String[] mask = { "up", "down", "left", "right", "fire", "lsoft",
					"rsoft", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
					"*", "#" };
			int[] key = { 1, 2, 3,
					4, 5, 6,
					7, 48, 49,
					50, 51, 52,
					53, 54, 55,
					56, 57, 42,
					35 };
			// mask[i] pairs with key[i] by position, so both arrays must keep the same order and
			// length. An unmatched name does nothing.
			for (int i = 0; i < mask.length; i++) {
				if (Command[1].equals(mask[i])) {
					m_global.m_InputManager.doKeyPressed(key[i]);
					m_IsVisualKey = true;
					break;
				}
			}

		}
			break;
		case rolltext: {
			int x = Integer.parseInt(Command[1]);
			int y = Integer.parseInt(Command[2]);
			int w = Integer.parseInt(Command[3]);
			int h = Integer.parseInt(Command[4]);
			int speed = Integer.parseInt(Command[5]);
			boolean isheng;
			if (Integer.parseInt(Command[6]) == 1) {
				isheng = true;
			} else {
				isheng = false;
			}
			boolean iscycle = Integer.parseInt(Command[7]) == 1 ? true : false;
			m_global.m_TextManager.InitRolltext(x, y, w, h, speed, isheng,
					iscycle, Command[8]);

			m_isText = true;
			m_CommandHangOnCount++;

		}
			break;
		case list: {
			String title = Command[1];
			int menucount = 0;
			boolean eventistrue;
			// Command[2] onward holds (flag, label) pairs: "n" shows the label when tag bit n is
			// set, "!n" when it is clear. The first pass only counts entries so the menu array can
			// be sized.
			for (int i = 2; i < Command.length; i += 2) {
				if (Command[i].charAt(0) == '!') {
					boolean isnotflag = ByPosGetBit(m_Tag, (short) Integer
							.parseInt(Command[i].substring(1, Command[i]
									.length())));
					if (isnotflag) {
						eventistrue = false;
					} else {
						eventistrue = true;
					}
				} else {
					eventistrue = ByPosGetBit(m_Tag, (short) Integer
							.parseInt(Command[i]));
				}
				if (eventistrue) {
					menucount++;
				}
			}

			String menu[][] = new String[menucount][2];
			int menuIndex = 0;
			for (int i = 2; i < Command.length; i += 2) {
				if (Command[i].charAt(0) == '!') {
					boolean isnotflag = ByPosGetBit(m_Tag, (short) Integer
							.parseInt(Command[i].substring(1, Command[i]
									.length())));
					if (isnotflag) {
						eventistrue = false;
					} else {
						eventistrue = true;
					}
				} else {

					eventistrue = ByPosGetBit(m_Tag, (short) Integer
							.parseInt(Command[i]));
				}
				if (eventistrue) {
					menu[menuIndex][0] = Command[i + 1];
					// The id is the pair's position among all pairs, starting at 1, so hidden
					// entries leave gaps. Example: [`26,title,"3",Yes,"!4",No] with tag 3 set and
					// tag 4 clear gives ids 1 and 2.
					menu[menuIndex][1] = String.valueOf(i / 2);
					menuIndex++;

				}

			}

			m_global.m_TextManager.InitList(title, menu);
			m_isText = true;
			m_CommandHangOnCount++;

		}
			break;
		case loopscript: {
			// Only 1 enables looping; the optional third token sets the private event that refills
			// the queue.
			m_isLoopScript = Integer.parseInt(Command[1]) == 1 ? true : false;
			if(Command.length >= 3){

				m_LoopScriptIndex = Integer.parseInt(Command[2]);
			}
			return true;
		}
		case BREAK: {
			// Discards commands through the current switch's endswitch. Any nested
			// SWITCH…endswitch block is discarded whole, so its endswitch cannot end the outer
			// switch.
			while(m_CommandQueue.Size() > 0){
				int CommandIndex1 = getIndex(m_CommandQueue.Pop()[0]);
				if (CommandIndex1 == SWITCH){
					int switchcount = 1;
					do{
						if(m_CommandQueue.Size() > 0){
							CommandIndex1 = getIndex(m_CommandQueue.Pop()[0]);
							if (CommandIndex1 == SWITCH){
								switchcount ++ ;
							} else if(CommandIndex1 == endswitch){
								switchcount -- ;
							}
						} else {
							break;
						}
					} while(switchcount != 0);
				} else if (CommandIndex1 == endswitch) {
					lessenSwitchLevel();
					break;
				}
			}
		}
			return true;
		case playsound:
			try {
				
				// Command[2] is always parsed, so at least three tokens are needed; exactly three
				// plays and longer stops. Exceptions are printed, and the method still returns
				// true.
				int soundindex =
					Integer.parseInt(Command[1]);
				int loop=Integer.parseInt(Command[2]);
				if(Command.length==3){

					m_global.m_MediaManager.Play(soundindex,"audio/midi",m_global, loop);
				}
				else{

					m_global.m_MediaManager.Stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		case trigger:
			// Inside a loop, get(true) left the seek one past this trigger. Removing it and
			// stepping the seek back leaves the seek on the next command, so later passes skip the
			// trigger and the event's commands, inserted at the seek, run next.
			if (m_WhileLevel != 0) {
				Queue.DeleteCurCommand();
				Queue.setSeek(m_CommandQueue.getSeek() - 1);
			}
			int eventindex =Integer.parseInt(Command[1]);
			// Negative numbers select private event -n; otherwise public event n.
			if (eventindex< 0) {
				ByIndexGetPrivateEvent(-eventindex).TriggerEvent();
			} else {
				ByIndexGetPublicEvent(eventindex).TriggerEvent();
			}

			return true;
		case CASE:
		case DEFAULT: {
			// The current switch is the top of both stacks. Once a label has matched, later CASE
			// or DEFAULT labels do nothing, so execution falls through until BREAK or endswitch.
			int succeed = ((Integer) m_switchSucceed.elementAt(m_switchLevel -1)).intValue();
			if (succeed == 0) {
				int value = ((Integer) m_switchValue.elementAt(m_switchLevel - 1)).intValue();
				int temp = value; 
				// DEFAULT compares the value with itself, so it always matches when no earlier
				// label did.
				if(CommandIndex == CASE) {
					temp = Integer.parseInt(Command[1]);
				}
				
				if(value == temp) {
					m_switchSucceed.setElementAt(new Integer(1), m_switchLevel - 1);
				} else {
					// On a mismatch, pops through the next BREAK, CASE or endswitch at this level,
					// skipping nested switches whole; an endswitch also closes this level.
					while(m_CommandQueue.Size() > 0){
						int CommandIndex1 = getIndex(m_CommandQueue.Pop()[0]);
						if (CommandIndex1 == SWITCH){
							int switchcount = 1;
							do{
								if(m_CommandQueue.Size() > 0){
									CommandIndex1 = getIndex(m_CommandQueue.Pop()[0]);
									if (CommandIndex1 == SWITCH){
										switchcount ++ ;
									} else if(CommandIndex1 == endswitch){
										switchcount -- ;
									}
								} else {
									break;
								}
							} while(switchcount != 0);
						} else if (CommandIndex1 == BREAK || CommandIndex1 == CASE || CommandIndex1 == endswitch) {
							if(CommandIndex1 == endswitch){
								lessenSwitchLevel();
							}
							break;
						}
					}
				}
			}
		}
			return true;
		case endswitch: {
			lessenSwitchLevel();
		}
			return true;
		case CONTINUE: {
			// Moves the seek to the first endwhile at or after it, nested or not. Reading that
			// endwhile next rewinds to its WHILE.
			for(int i = Queue.getSeek(); i < Queue.Size(); i++){
				String[] CommandItem = (String[])Queue.m_Queue.elementAt(i);
				int CommandIndex1 = getIndex(CommandItem[0]);
				if (CommandIndex1 == endwhile) {
					Queue.setSeek(i);
					break;
				}
			}
		}
			return true;
		case sendmsg: {
			// On success, system state 7 is set and Script.isstarttime moves into
			// SysManager.timestate and is cleared.
			m_result=0;

			if(m_global.cmdSendMsg(Command)){


				m_global.m_SystemCurState = 7;
				SysManager.timestate=Script.isstarttime;
				Script.isstarttime=false;
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Pushes the evaluated value and a not-yet-matched 0 onto the parallel stacks and returns true
	 * so RunCommand reads on. At top level the SWITCH has already been popped.
	 */
	private boolean IsSwitch(String[] Command) {
		boolean result = true;
		if (getIndex(Command[0]) == SWITCH) {
			int val = getExpressValue(Command[1]);
			m_switchValue.addElement(new Integer(val));
			m_switchSucceed.addElement(new Integer(0));
			m_switchLevel++;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Pops the top of both stacks and clears both when the outermost switch closes.
	 */
	private void lessenSwitchLevel() {
		m_switchLevel--;
		if(m_switchLevel == 0){
			m_switchSucceed.removeAllElements();
			m_switchValue.removeAllElements();
		} else {
			m_switchValue.removeElementAt(m_switchValue.size() - 1);
			m_switchSucceed.removeElementAt(m_switchSucceed.size() - 1);
		}
	}

	/**
	 * Same bit layout as ByPosGetBit. Example: pos 10 with Value 0 clears 0x20 in byte 1.
	 */
	public void ByPosSetBit(byte[] Array, int pos, int Value)// 设置第几位的值
	{
		

		short Buf = (short) (pos / 8);
		short ArrayPos = (short) (pos % 8);

		ArrayPos = (short) (7 - ArrayPos);
		byte temp = 1;
		temp <<= ArrayPos;
		if (Value == 1) {

			Array[Buf]  |= temp;
			
		} else {

			Array[Buf]  &= (~temp);

		}
	}

	/**
	 * Scrolls each axis by at most m_PcenterStep per call and by the remainder on the last step.
	 * It returns true only on a call that finds both offsets already zero. Example: 80 left with
	 * step 30 scrolls 30, 30, 20, then returns true on the fourth call.
	 */
	private boolean Pcenter() {
		if (m_PcenterX == 0 && m_PcenterY == 0) {
			return true;
		}
		if (m_PcenterX != 0) {
			int movex = 0;
			if (Math.abs(m_PcenterX) > m_PcenterStep) {
				if (m_PcenterX < 0) {
					movex = -m_PcenterStep;
				} else {
					movex = m_PcenterStep;
				}
				m_PcenterX =
					m_PcenterX < 0 ? m_PcenterX + m_PcenterStep
					: m_PcenterX - m_PcenterStep;
				m_global.m_MapManager.ScrollMap(movex, 0);
			} else {
				
				
				movex = m_PcenterX;
				
				m_PcenterX = 0;
				m_global.m_MapManager.ScrollMap(movex, 0);
			}
		}
		if (m_PcenterY != 0) {
			int movey = 0;
			if (Math.abs(m_PcenterY) > m_PcenterStep) {
				if (m_PcenterY < 0) {
					movey = -m_PcenterStep;
				} else {
					movey = m_PcenterStep;
				}
				m_PcenterY =
					m_PcenterY < 0 ? m_PcenterY + m_PcenterStep
					: m_PcenterY - m_PcenterStep;

	
				m_global.m_MapManager.ScrollMap(0, movey);

			} else {
			
				movey = m_PcenterY;
				
			
				m_PcenterY = 0;
				m_global.m_MapManager.ScrollMap(0, movey);
				
			}
		}
		return false;
	}


	
	/**
	 * A vector of commands plus a seek cursor. Push and Pop work on the ends regardless of the
	 * seek, while get and MoveSeek walk the seek and wrap at both ends. The endwhile rewind relies
	 * on that wrap when its WHILE is at index 0.
	 */
	public class CMyQueue {
		private int m_Seek = 0;
		public Vector m_Queue = new Vector();
		
		public void Insert(String[] Command, int pos) {
			m_Queue.insertElementAt(Command,pos);
		}

		public int getSeek() {
			return m_Seek;
		}

		public void Push(String[] Value) {
			m_Queue.addElement(Value);
		}

		public void Clear() {
			m_Queue.removeAllElements();
			ReSet();
		}

		public void ReSet() {
			m_Seek = 0;
		}

		public void DeleteCurCommand() {
			// Removes the element get(true) just read, which sits at seek-1.
			m_Queue.removeElementAt(m_Seek - 1);
		}

		public String[] Pop() {
			
			String a[]=null;
			if(Size() > 0){
				a = (String[])m_Queue.elementAt(0);
				m_Queue.removeElementAt(0);
				return a;
			}
			else
				{

					return null;
				}
		}

		public void MoveSeek(boolean isDown) {
			if (isDown == false) {
				m_Seek--;
				if (m_Seek < 0) {
					m_Seek = m_Queue.size() - 1;
				}
			} else {
			
				m_Seek ++;
				if (m_Seek >= m_Queue.size()) {
					m_Seek = 0;
				}
			}		
		}

		/**
		 * Throws when the seek is outside the vector, for example on an empty queue.
		 */
		public String[] get(boolean isdown) {
			String[] a = (String[])m_Queue.elementAt(m_Seek);
			MoveSeek(isdown);
			return a;
		}

		public void setSeek(int seek) {
			m_Seek = seek;
		}

		public int Size() {
			return m_Queue.size();
		}
	}

	/**
	 * ISTRIGGER records that the event has fired; RETRIGGER lets it fire again.
	 */
	private class PrivateEvent {
		public int m_Index;
		public String[][] m_Command;
		public byte m_State = 0;
		private static final byte ISTRIGGER = 1;
		private static final byte RETRIGGER = 2;

		public PrivateEvent(int index, byte istrigger, byte retrigger,
				String[][] cmd) {
			m_Index = index;
			if (istrigger != 0) {
				m_State |= ISTRIGGER;
			}
			if (retrigger != 0) {
				m_State |= RETRIGGER;
			}
			m_Command = cmd;
		}

		public void TriggerEvent() {
			// A one-shot event that has fired is ignored. Otherwise ISTRIGGER flips, so a
			// retriggerable event reports triggered and untriggered on alternate fires, and its
			// commands go to the front of the queue.
			if ((m_State & ISTRIGGER) != 0 && ((m_State & RETRIGGER) == 0)) {
				return;
			}

			if ((m_State & ISTRIGGER) == 0) {
				m_State |= ISTRIGGER;
			} else {
				m_State &= ~ISTRIGGER;
			}
			AddCommand(m_Command, true);
		}

		public boolean getEventTriggerState() {
			if ((m_State & ISTRIGGER) == 0) {
				return false;
			} else {
				return true;
			}
		}
		public void ReleasePrivateEvent()
		{
			
			// Clears the rows of the array handed in at registration.
			if (m_Command != null) {
				for (int i = 0; i < m_Command.length; i++) {
					m_Command[i] = null;
				}
			}
		}
	}

	private class PublicEvent {
		public int m_Index;
		public byte m_State = 0;
		private static final byte ISTRIGGER = 1;
		private static final byte RETRIGGER = 2;

		/**
		 * TouchOff is the triggered flag read from event.bin.
		 */
		public PublicEvent(int index, byte TouchOff, byte retrigger) {
			m_Index = index;
			if (TouchOff != 0) {
				m_State |= ISTRIGGER;
			}
			if (retrigger != 0) {
				m_State |= RETRIGGER;
			}
		}

		/**
		 * Same trigger rules as PrivateEvent, but the commands are read from disk on each fire.
		 */
		public void TriggerEvent() {
			if ((m_State & ISTRIGGER) != 0 && ((m_State & RETRIGGER) == 0)) {
				return;
			}

			if ((m_State & ISTRIGGER) == 0) {
				m_State |= ISTRIGGER;
			} else {
				m_State &= ~ISTRIGGER;
			}

			String EventFileName = "/bin/event" + m_Index + ".bin";
			m_File = m_tools.new CMyFile();
			String[][] command = null;

			// If the file does not open, the state flip above still stands and nothing is queued.
			if (m_File.OpenFile(EventFileName)) {
				command = m_File.readCommandArray();
				m_File.CloseFile();
				m_File = null;
			}
			if (command != null) {
				AddCommand(command ,true);
				// The queue holds its own references to these rows, so clearing the slots leaves
				// queued commands intact.
				for (int i = 0; i < command.length; i++) {
					command[i] = null;
				}
				
			}
		}

		/**
		 * Changes only ISTRIGGER; RETRIGGER from event.bin is kept across a load.
		 */
		public void SetEventTriggerState(boolean triggered) {
			if (triggered) {
				m_State |= ISTRIGGER;
			} else {
				m_State &= ~ISTRIGGER;
			}
		}

		public boolean getEventTriggerState() {
			if ((m_State & ISTRIGGER) == 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	protected CMyQueue m_CommandQueue;
	protected int m_StartAlphaLv = 0;
	protected int m_EndAlphaLv = 0;

	/**
	 * While true, RunCommand refills an empty queue from private event -m_LoopScriptIndex.
	 */
	protected boolean m_isLoopScript = false;
	protected int m_LoopScriptIndex = 0;
	protected int m_LoopScriptCount = 0;
	private boolean m_isText = false;
	/**
	 * 100 bytes hold 800 tag bits until var resizes the array or a load replaces it.
	 */
	private byte[] m_Tag = new byte[100];
	/**
	 * Depth of active WHILE loops. At zero RunCommand pops from the front; otherwise it walks with
	 * the seek cursor.
	 */
	private byte m_WhileLevel = 0;
	private byte m_switchLevel = 0;
	/**
	 * Parallel stacks, one entry per open switch: the switch value and whether a label has
	 * matched.
	 */
	private Vector m_switchValue = new Vector(5);
	private Vector m_switchSucceed = new Vector();
	/**
	 * Ticks left before RunCommand resumes anything.
	 */
	protected int m_Delay = 0;
	protected byte m_CurrentState = 0;
	private Vector m_PrivateEventVec = new Vector();
	private Vector m_PublicEventVec = new Vector();
	private int m_PcenterX = 0;
	private int m_PcenterY = 0;
	private int m_PcenterStep = 0;
	/**
	 * Outstanding waits from pcenter and the text-style commands; RunCommand decrements it as each
	 * finishes.
	 */
	protected int m_CommandHangOnCount = 0; 
	private ScriptManager m_sub = null;
	private SysManager m_global = null;


}
