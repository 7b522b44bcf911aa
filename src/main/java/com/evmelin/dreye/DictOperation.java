/*
 * Wraps one shared native DreEngine and turns its raw bytes into text. Callers first set the
 * database folder with initDbPath, then get the instance from one of three getters, each of which
 * reopens the engine when the open dictionary id is not the one it needs. A lookup goes from key
 * to index through lookupIndex, then from index to headword or definition bytes. Those bytes are
 * decoded with a charset chosen from the dictionary id and the direction. The engine, dictId,
 * direction and dbPath fields are shared by every holder of the instance, so a switch made through
 * one getter changes what all of them see.
 */
package com.evmelin.dreye;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

//////////////////////////////////////////////////////////////////////
///@Class DictOperation
///@Brief 詞典操作
//////////////////////////////////////////////////////////////////////
class DictOperation {
	//////////////////////////////////////////////////////////////////////
	///@Enum DictionaryDirection
	///@Brief 方向
	//////////////////////////////////////////////////////////////////////
	public enum DictionaryDirection{
		/// Direction: English to other languages.
		ENtoCN(0),
		/// Direction: others language to English.
		CNtoEN(1),
		/// Direction: English to English. 
		ENtoEN(DreDictInfo.LocalGb);
		
		/**
		 * Passed to every native call as the DictType argument. ENtoEN takes LocalGb, which is 0,
		 * so its value equals ENtoCN's.
		 */
		private final int direct;
		DictionaryDirection(int i) {
			direct = i;
		}
		/**
		 * @Brief 取得Direction id
		 */
		public final int getDirect() {
			return direct;
		}
	}
	
	/**
	 * Native engine for the dictionary in dictId. It is null until openEngine succeeds, and null
	 * again after a failed open or after initDbPath.
	 */
	private DreEngine engine;
	private DictionaryDirection direction = DictionaryDirection.ENtoCN;
	/**
	 * Id as stored by openEngine after it clears bit 0x0800. getCharset and isUnicodeDict compare
	 * against this masked value.
	 */
	private int dictId;
	private static volatile DictOperation instance = null;
	private String dbPath = null;
	private DictOperation() {}
	
	//////////////////////////////////////////////////////////////////////
	///@Brief Get DictOperation instance.
	//////////////////////////////////////////////////////////////////////
	public final static DictOperation getInstance() {
		if (instance == null) {
	        synchronized(DictOperation.class) {
	        	instance = new DictOperation();
	        }
		}
		
		if (instance.engine == null)
		{
			// 22 is 0x16, the value of DICTID_COEDLITE. That id is in isUnicodeDict's list, so the
			// else branch keeps this engine on later calls. The method returns null when folder
			// 0016 under dbPath can't be read or the engine fails to start.
			if (!instance.openEngine(22, DictionaryDirection.ENtoEN))
				return null;
		}
		else // 若有engine, 但Engine不是開22這本, 就開22, 不然會錯亂
		{
			if (instance != null && instance.isUnicodeDict() == false)
			{
				if (!instance.openEngine(22, DictionaryDirection.ENtoEN))
					return null;
			}
		}
		return instance;
	}
	
	//////////////////////////////////////////////////////////////////////
	///@Brief Get DictOperation instance by DicionaryDirection.
	///@Param[in] direction DicionaryDirection
	//////////////////////////////////////////////////////////////////////
	public final static DictOperation getInstanceByDirection(DictionaryDirection direction) {
		if (instance == null) {
	        synchronized(DictOperation.class) {
	        	instance = new DictOperation();
	        }
		}
		
		
		if (instance.engine == null) {
			if (!instance.openEngine(DreDictInfo.DICTID_ECBIG, direction))
				return null;
		}
		else // 若有engine, 但Engine不是開16384這本, 就開16384, 不然會錯亂
		{
			// DICTID_ECBIG is 0x4000, and 0x4000 & 0xF7FF is still 0x4000, so this comparison
			// matches the id that openEngine stores.
			if (instance != null && instance.dictId != (DreDictInfo.DICTID_ECBIG & 0xF7FF))
			{
				if (!instance.openEngine(DreDictInfo.DICTID_ECBIG, direction))
					return null;
			}
		}
		
		// When the engine is already open only this field changes, and later native calls pass its
		// value as DictType.
		if (instance.direction != direction) {
			instance.direction = direction;
		}
		return instance;
	}
	
	public final static DictOperation getGbInstance(DictionaryDirection direction) {
		if (instance == null) {
	        synchronized(DictOperation.class) {
	        	instance = new DictOperation();
	        }
		}
		
		if (instance.engine == null)
		{
			// LocalGb is 0, so this opens folder 0000, and getCharset later picks GBK for it.
			if (!instance.openEngine(DreDictInfo.LocalGb, direction))
				return null;
		}
		else // 若有engine, 但Engine不是開0這本, 就開0, 不然會錯亂
		{
			if (instance != null && instance.dictId != DreDictInfo.LocalGb)
			{
				if (!instance.openEngine(DreDictInfo.LocalGb, direction))
					return null;
			}
		}
		if (instance.direction != direction) {
			instance.direction = direction;
		}
		return instance;
	}
	
	/**
	 * Destroys any open engine and replaces the instance with a fresh one that holds only dbPath,
	 * so the next getter call opens its dictionary under the new folder. openEngine joins dbPath
	 * to the folder name with no separator between them, so dbPath must already end with one.
	 */
	public final static String initDbPath(Context context, String dbPath) {
		if (instance != null && instance.engine != null) {
			instance.engine.destroy();
			instance.engine = null;
		}
		if (instance != null) {
			instance = null;
		}
		
		if (instance == null) {
	        synchronized(DictOperation.class) {
	        	instance = new DictOperation();
	        }
		}
		
		instance.dbPath = dbPath;
		return instance.dbPath;
	}
	
	//////////////////////////////////////////////////////////////////////
	///@Brief To get headword for a keyword.
	///@Param[in] key
	//////////////////////////////////////////////////////////////////////
	public final String getHeadword(String key) {
		// A null or empty key returns null without calling the engine.
		if (key != null && key.length() != 0) 
			return readHeadword(lookupIndex(key));
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////
	///@Brief To get definition for a keyword.
	///@Param[in] key 關鍵字
	//////////////////////////////////////////////////////////////////////
	public final String getDefinition(String key) {
		int index = lookupIndex(key);
		
		String rtValue = readDefinition(index);
		
		// Unicode dictionaries return only the main definition. All others get sub-pages 1 to 5
		// appended after it.
		if (isUnicodeDict()) {
			return rtValue;
		} else {
			return rtValue+readSubPages(index); 
		}
		
	}
	
	/**
	 * Asks the engine for one word at index in a 256-byte buffer, decodes the bytes up to the
	 * first zero with the dictionary's charset, and keeps only the text before the first '#'. A
	 * headword with no '#' comes back whole, and an empty one gives an empty string.
	 */
	private String readHeadword(int index) {
		byte[] headwordBytes = new byte[256];
		engine.getWordListByIdx(index, 1, headwordBytes, headwordBytes.length, direction.getDirect());
		String headword = null;
		try {
			int length = 0;
			while (headwordBytes[length] != 0) {
				length++;
			}
			byte[] headwordBytes1 = new byte[length];
			for (int i = 0; i < length; i++) {
				headwordBytes1[i] = headwordBytes[i];
			}
			headword = new String(headwordBytes1, getCharset());
		} catch(UnsupportedEncodingException e) {
			
		}
		
		String[] strs =headword.split("#");
		if(strs.length>0)
		{
			return strs[0];
		}
		return "";
	}

	/**
	 * Compares the stored, masked id with the constants as declared, so only ids without bit
	 * 0x0800 can match, such as DICTID_POAD 0x14, DICTID_COEDLITE 0x16 and DICTID_COJD 0x2A.
	 */
	private boolean isUnicodeDict() {
		return	(dictId == DreDictInfo.DICTID_COAD) ||
				(dictId == DreDictInfo.DICTID_COED) ||
				(dictId == DreDictInfo.DICTID_POAD) ||
				(dictId == DreDictInfo.DICTID_COEDLITE) ||
				(dictId == DreDictInfo.DICTID_COEF) ||
				(dictId == DreDictInfo.DICTID_COEI) ||
				(dictId == DreDictInfo.DICTID_COES) ||
				(dictId == DreDictInfo.DICTID_COSE) ||
				(dictId == DreDictInfo.DICTID_COJD);
	}
	
	/**
	 * Picks the charset from the top four bits of dictId. For example, 0x4000 is LocalBig5 and
	 * gives BIG5, 0x0016 falls under LocalGb and is listed, so it gives ISO8859-1, and 0x0000
	 * gives GBK. The two Jis locales give Shift_JIS for ENtoCN. A top nibble with no case, such as
	 * 0x1000, falls through to GBK. LocalRussia returns null unless dictId equals DICTID_CORD.
	 */
	private String getCharset() {
		int headindic = dictId & 0xF000;
		switch (headindic) {
		case DreDictInfo.LocalGb:
			// Select LocaleRestrict from LocaleGb.
			
			if ((dictId == DreDictInfo.DICTID_COAD) ||
				(dictId == DreDictInfo.DICTID_COED) ||
				(dictId == DreDictInfo.DICTID_POAD) ||
				(dictId == DreDictInfo.DICTID_COEDLITE) ||
				(dictId == DreDictInfo.DICTID_COEF) ||
				(dictId == DreDictInfo.DICTID_COEI) ||
				(dictId == DreDictInfo.DICTID_COES) ||
				(dictId == DreDictInfo.DICTID_COSE) ||
				(dictId == DreDictInfo.DICTID_COJD)) {
				return "ISO8859-1"; 
			} else if(dictId == DreDictInfo.DICTID_COJD) {
				return "Shift_JIS";
			} else {
				return "GBK";
			}
		case DreDictInfo.LocalJisgb:
			// Select LocaleRestrict from LocaleJisgb.
			if (direction == DictionaryDirection.ENtoCN)
				return "Shift_JIS";
			else
				return "GBK";
				
		case DreDictInfo.LocalBig5:
			// Select LocaleRestrict from LocaleBig5.
			return "BIG5";
				
		case DreDictInfo.LocalJisbig5:
			// Select LocaleRestrict from LocaleJisbig5.
			if (direction == DictionaryDirection.ENtoCN)
				return "Shift_JIS";
			else
				return "BIG5";
				
		case DreDictInfo.LocalRussia:
			// Select LocaleRestrict from LocaleRussia.
			if (dictId == DreDictInfo.DICTID_CORD) {
				return "ISO8859-1";
			} else {
				return null;
			}
		}
		return "GBK";
	}
	
	/**
	 * Copies the first size bytes the engine reports out of a 64 KiB buffer. DICTID_COEDLITE text
	 * is split on CRLF and each line is decoded by decodeEntryBytes, with every line, the last one
	 * included, ending in CRLF. Empty COEDLITE output returns null. Every other id goes through
	 * parseLines with tone correction on.
	 */
	private String readDefinition(int index) {
		byte[] definitionBytes = new byte[65536];
		Arrays.fill(definitionBytes, (byte)0);
		int size = engine.getDefineByIdx(index, definitionBytes, direction.getDirect());
		byte[] definitionBytes1 = new byte[size];
		System.arraycopy(definitionBytes, 0, definitionBytes1, 0, definitionBytes1.length);
		String definition = null;
		try {
			if (dictId == DreDictInfo.DICTID_COEDLITE) {
				if(definitionBytes1.length>0){					
					// Decode each CRLF separated line on its own.
					StringBuilder builder = new StringBuilder();
					int length = definitionBytes1.length;
					byte[] separator = new byte[]{ 13, 10 };
					int start = 0;
					while (start < length) {
						int lineLength = 0;
						while ((start + lineLength < definitionBytes1.length)
								&& !(definitionBytes1[start + lineLength] == separator[0]
										&& definitionBytes1[start + lineLength + 1] == separator[1])) {
							lineLength++;
						}
						byte[] lineBytes = new byte[lineLength];
						System.arraycopy(definitionBytes1, start, lineBytes, 0, lineBytes.length);
						builder.append(decodeEntryBytes(lineBytes));
						builder.append("\r\n");
						// Skips the two separator bytes. At the end of the data this moves start
						// to or past length, which ends the loop.
						start += lineLength + separator.length;
					}
					return builder.toString();
				}
			} else {
				definition = parseLines(definitionBytes1, true);
			}
		} catch(UnsupportedEncodingException e) {
			
		}
		return definition;
	}
	
	/**
	 * Fetches sub-pages 1 to 5 in turn, asking each one's size first so the buffer fits exactly.
	 * They are parsed with tone correction off, which drops ~M and ~N lines. A page that fails to
	 * decode is skipped and the rest still load.
	 */
	private String readSubPages(int index) {
		String charset = getCharset();
		String allSubsDefinition = "";
		 for (int i = 1; i < 6; ++i) {
			 if (engine.isExistSubPage(i, index, direction.getDirect())) {
				 int size = engine.getSubPageSize(i, index, direction.getDirect());
				 byte[] definitionBytes = new byte[size];
				 engine.getSubPage(i, index, definitionBytes, direction.getDirect());
				 try {
					allSubsDefinition += parseLines(definitionBytes, false);
				} catch (UnsupportedEncodingException e) {
					continue;
				}
			 }
		 }
		return allSubsDefinition;
	}
	
	
	private int lookupIndex(String key) {
		// Passes the key's char count as its length, together with the current direction value.
		return engine.getIndexByKey(key, key.length(), direction.getDirect());
	}
	
	/**
	 * Replaces any open engine with a new one for the id with bit 0x0800 cleared. For example,
	 * dbPath "/d/" and id 0x4000 give the folder "/d/4000/". dictId is updated even when the open
	 * fails, but direction only on success. On failure engine is left null, so the getters return
	 * null and try again on their next call.
	 */
	private boolean openEngine(int dictId, DictionaryDirection direction) {
		if (engine != null) {
			engine.destroy();
			engine = null;
		}
		dictId = dictId & 0xF7FF;
		engine = new DreEngine();
		this.dictId = dictId;
		boolean boolrt = true;
		
		
		String path = null;
		
		if (dbPath != null) {
			path = dbPath +String.format("%04X", dictId)+File.separator;
		}
		if (path != null && new File(path).canRead()) {
			System.out.println(path);
			if (engine.initEngine(path, dictId, 0) != -1) {
				this.direction = direction;
			}
			else {
				Log.e("Engine","init error");
				boolrt = false;
			}
		} else {
			Log.e("databasePath","error");
			boolrt = false;
		}
		
		if (!boolrt) {
			engine = null;
		}
		return boolrt;
	}
	
	/**
	 * Splits the bytes on CRLF and appends each line back with CRLF. A line with a '~' is classed
	 * by the byte after its first '~'. ~M and ~N lines are rewritten by ToneCodeEncoder, in modes
	 * 0 and 1, only while isCorrect is true and no ~N line has been seen; otherwise they are
	 * dropped. Any other ~ line is decoded whole. Null or empty input returns null.
	 */
	private String parseLines(byte[] definitionBytes, boolean isCorrect) throws UnsupportedEncodingException {
		if (definitionBytes == null || definitionBytes.length <= 0) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		int index = 0;
		int length = definitionBytes.length;
		byte[] separator = new byte[]{ 13, 10 };
		String charsetStr = getCharset();
		
		int bFlag = 0;
		while (index < length) {
			ArrayList<Byte> lineList = new ArrayList<Byte>();
			while ((index < definitionBytes.length) 
					&& !(definitionBytes[index] == separator[0] 
							&& definitionBytes[index + 1] == separator[1])) {
				lineList.add(definitionBytes[index]);
				index++;
			}
			if (lineList.contains((byte)'~')) {
				int symbolPosition = 0;
				while (lineList.get(symbolPosition) != '~') {
					++symbolPosition;
				}
				int defineType = 0;
				if (symbolPosition < lineList.size() - 1) {
					defineType = lineList.get(symbolPosition + 1);
				} else {
					// The separator is left for the next pass, which reads it as an empty line.
					continue;
				}
				
				byte[] defineTypeBytes = new byte[lineList.size()];
				for (int i = 0; i < lineList.size(); ++i) {
					defineTypeBytes[i] = lineList.get(i);
				}
				
				switch (defineType) {
				case 'M':
				{
					if (bFlag == 0 && isCorrect == true) {
						String correctStr = ToneCodeEncoder.encode(engine, defineTypeBytes, 0);
						
 						builder.append('~');
 						builder.append((char)(defineType & 0xFF));
 						builder.append(correctStr);
 						builder.append("\r\n");
					}
				}
				break;
					
				case 'N':
				{
					if (bFlag == 0 && isCorrect == true) { 						
						String correctStr = ToneCodeEncoder.encode(engine, defineTypeBytes, 1);
 						builder.append('~');
 						builder.append((char)(defineType & 0xFF));
 						builder.append(correctStr);
 						builder.append("\r\n");
					}
					// After the first ~N line, every later ~M or ~N line in this call is dropped.
					bFlag = 1;					
				}
				break;

				default:
				{
					String str = new String(defineTypeBytes, 0, defineTypeBytes.length, charsetStr);
					builder.append(str);
					builder.append("\r\n");
				}
				break;
				}
			} else {
				// index now sits at the end of the line, so the line starts lineList.size() bytes
				// back.
				String str = new String(definitionBytes, index - lineList.size(), lineList.size(), charsetStr);
				builder.append(str);
				builder.append("\r\n");
			}
			index += separator.length;
		}
		return builder.toString();
	}
	
	/**
	 * Turns one line into chars byte by byte. Bytes above 127 map to the same code point, except
	 * 156, which becomes 'œ'. Byte 7 followed by 1 to 5 becomes the text "~" plus that digit. A
	 * "&#x" hex entity becomes the char with that code, 0x25B8 is written as "&bull;", and an
	 * empty "&#x;" is dropped. For example, "&#x41;" gives 'A'.
	 */
	private static String decodeEntryBytes(byte[] entryBytes) {
		StringBuilder build = new StringBuilder();
		int i = 0;
		while(i < entryBytes.length) {
			char ch;
			if((entryBytes[i]&0xFF) > 127) {
				ch = (char)(entryBytes[i]&0xFF);
				if((entryBytes[i]&0xFF) ==156)
				{
					ch ='œ';
				}
			}else if(i + 1 < entryBytes.length && entryBytes[i] == 7 && entryBytes[i+1] > 0 && entryBytes[i+1] <= 5) {
				build.append("~"+entryBytes[i+1]);
				i += 2;
				continue;
			}else if(i + 2 < entryBytes.length && entryBytes[i] == '&' && entryBytes[i+1] == '#' && (entryBytes[i+2]=='x' || entryBytes[i+2]=='X')) {
				i=i+3;
				String str = "";
				while(i < entryBytes.length && entryBytes[i] != ';') {
					str = str + (char)entryBytes[i];
					i++;
				}
				if(str.length() > 0) {
					int intName = Integer.parseInt(str, 16);
					if(intName==0x25B8) {
						build.append("&bull;");
						// Steps over the ';' that ended the entity.
						i++;
						continue;
					}
					ch = (char)intName;
				} else {
					i++;
					continue;
				}
			}else {
				ch = (char)(entryBytes[i]&0xFF);
			}
			build.append(ch);
			i++;
		}
		return build.toString();
	}
}
