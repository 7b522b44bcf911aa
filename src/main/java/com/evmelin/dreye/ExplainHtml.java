package com.evmelin.dreye;

import java.util.HashSet;
import java.util.Set;

final class ExplainHtml {
	
	/**
	 * flag decides both the stylesheet (through isOxford) and which codes start a new section.
	 * typeAdded ensures each ExplainItem type gets at most one <br/> per call.
	 */
	public static ExplainGroup buildHtml(final String explain, final WebFontSize size, DictFlag flag, final String phrase) {
    	ExplainGroup html = new ExplainGroup();
    	boolean isOxford = flag.isOxford();
    	ExplainGroup.DictType dictType = isOxford ? ExplainGroup.DictType.Oxford : ExplainGroup.DictType.EcCe;
    	String[] tmp = explain.split("\r\n");
    	HashSet<Character> encodes = new HashSet<Character>();
    	// These are the codes whose first appearance opens a section: B, Y, O and U with
    	// OXFORD_EN, and O, Y, P and Q with every other flag. The set is consulted only when the
    	// '*' check below does not apply.
    	for (char ch : flag == DictFlag.OXFORD_EN ? "BYOU".toCharArray() : "OYPQ".toCharArray()) {
    		encodes.add(ch);
    	}
    	ExplainGroup.ExplainItem curItem = ExplainGroup.ExplainItem.All;
    	{
	    	StringBuilder defStyle = new StringBuilder();
	    	// Oxford flags get FreeSans as the body font and the span classes that wrapMarkers
	    	// emits below. Other flags get a phonetic font for ToneEn and color-coded ids.
	    	if (isOxford) {
				defStyle.append("<html> \n");
				defStyle.append("<head>\t\n");
				defStyle.append("<style type= \"text/css\">\n");
				defStyle.append("@font-face");
				defStyle.append("{font-family: FontBody;src:url(Font/FreeSans.ttf);}");
				defStyle.append("body {font-family: FontBody; margin:2pt 6pt 2pt 6pt; line-height:168%; background-color: #f7f6ef;");
				defStyle.append("font-size:" + size.size + "px;");
				defStyle.append("color:Black;");
				defStyle.append("padding-top: 6px;");
				defStyle.append("padding-right: 3px;");
				defStyle.append("padding-bottom: 6px;");
				defStyle.append("padding-left: 3px;}\n");
				
				defStyle.append("#Normal {}\n");
				defStyle.append("#Derivative {font-weight: bold;font-family: Georgia}\n");
				defStyle.append("#Property {font-family: Arial}\n");
				defStyle.append("#Sample {font-style: italic;font-family: Georgia;}\n");
				defStyle.append("#Group {color:#05569d;font-weight: bold;font-family: Arial}\n");
				defStyle.append("#Method {font-family: Arial}\n");
				defStyle.append("#History {font-family: Arial}\n");
				defStyle.append("#Phrase {font-weight: bold;font-family: Arial}\n");

				defStyle.append("span.SansSerif {color:Black;font-family: Microsoft Sans Serif;font-size:100%;}\n");
				defStyle.append("span.ArialNarrow {color:Black;font-family: Arial;font-style: italic;font-size:100%;}\n");
				defStyle.append("span.LucidaSans {color:Black;font-family: Lucida Sans Unicode;font-weight: bold;font-size:58%;}\n");
				defStyle.append("span.ArialBold {color:Black;font-family: Arial; font-weight: bold;font-size:100%;}\n");
				defStyle.append("span.ArialDefault {color:Black;font-family: Arial; font-weight: bold;font-size:100%;}\n");
				defStyle.append("span.Red {color:Red; font-family: Arial;font-style: italic;font-size:100%;}\n");
				defStyle.append("span.Tone {font-family: FontBody; color:Black;font-size:100%;}\n");
				defStyle.append("span.Bold {font-weight: bold;}\n");
				defStyle.append("span.Italic {font-style: italic;font-family: Georgia;}\n");
				defStyle.append("span.BoldItalic {font-weight: bold;font-style: italic;font-family: Georgia;}\n");
				defStyle.append("img.Icon {height: " + size.size + "px;");
				defStyle.append("vertical-align:middle; margin-bottom:" + size.margin_bottom + "px;}\n");
			}
			else {
	    		defStyle.append("<html> \n");
	    		defStyle.append("<head>\t\n");
	    		defStyle.append("<style type= \"text/css\">\n");
	    		defStyle.append("@font-face");
	    		defStyle.append("{font-family: FontTone;src:url(Font/Dr.eye_phonetic_symbol.ttf);}");
	    		defStyle.append("body {margin:2pt 6pt 2pt 6pt; line-height:168%;");
	    		defStyle.append("font-size:" + size.size + "px;");
	    		defStyle.append("color:Black;");
	    		defStyle.append("padding-top: 6px;");
	    		defStyle.append("padding-right: 3px;");
	    		defStyle.append("padding-bottom: 6px;");
	    		defStyle.append("padding-left: 3px;}\n");
	    		
	    		defStyle.append("#HeadWord {color:#666666;font-weight: bold;font-size:110%;}\n");
	    		defStyle.append("span.ToneEn {font-family: FontTone;color:#05569d;font-size:72%;}\n");
	    		defStyle.append("span.ToneCh {color:#05569d;}\n");
	    		defStyle.append("#Property {color:#cc0000;font-family: Georgia}\n");
	    		defStyle.append("#Explain {color:#000000;}\n");
	    		defStyle.append("#Normal {color:#000000;}\n");
	    		defStyle.append("#Phrase {color:#f56c17;font-weight: bold;font-family: Georgia}\n");
	    		defStyle.append("#Synonymous {color:#05569d;font-family: Georgia;}\n");
	    		defStyle.append("#Sample {color:#05569d;font-style: italic;font-family: Georgia;font-size:90%;}\n");
	    		defStyle.append("span.KeyWord {color:#f56c17;font-weight: bold;}\n");
	    		defStyle.append("#SampleTranslate {color:#666666;font-size:90%;}\n");
			    defStyle.append("img.Icon {height: " + size.size + "px;vertical-align:middle; margin-bottom:" + size.margin_bottom + "px;}\n");
	    	}
			defStyle.append("</style>\n");
			defStyle.append("<script language=\"javascript\">\n");
			// sendText passes its type and text arguments on to android.onClick.
			defStyle.append("function sendText(type, txt){android.onClick(type, txt);}\n");
			defStyle.append("</script>\n");
			defStyle.append("</head>\n");
			defStyle.append("<body lang=\"en-us\">\n");
			// The head is always the first piece in the group, ahead of any entry line.
			html.addItem(curItem, defStyle.toString());
    	}
    	if (phrase != null && phrase.length() > 0) {
    		
    	}
    	
		// Records which section types already received their leading <br/>. It is shared by the
		// '*' check and the encodes check, so a '*' line starting with 同 marks Synonymous, and a
		// later non-Oxford P line then adds no second break.
		Set<ExplainGroup.ExplainItem> typeAdded = new HashSet<ExplainGroup.ExplainItem>();
        for (String item : tmp) {
        	// Lines not starting with ~ are dropped. For the kept ones, the second character is
        	// the code and the rest is the content.
        	if (item.startsWith("~")) {
        		char code = item.charAt(1);
        		String source = item.substring(2);
        		String content;
        		StringBuilder out;
        		
        		out = new StringBuilder();
        		if (isOxford) {
        			String contentHeader;
        			content = superscriptDigits(source);
	        		// Each wrapMarkers call works on the result of the previous one, so markers of
	        		// different kinds can nest. ~1 and ~2 give bare <sub> and <sup> tags, and the
	        		// others give span classes from the Oxford stylesheet.
	        		content = wrapMarkers(content, "~^", "SansSerif", false);
					content = wrapMarkers(content, "~$", "ArialNarrow", false);
					content = wrapMarkers(content, "~&", "LucidaSans", false);
					content = wrapMarkers(content, "~%", "ArialBold",	false);
					content = wrapMarkers(content, "~#", "ArialDefault", false);
					content = wrapMarkers(content, "~*", "Red", 	false);
					content = wrapMarkers(content, "~+", "Tone", 	false);
					content = wrapMarkers(content, "~1", "sub", 	true);
					content = wrapMarkers(content, "~2", "sup", 	true);
					content = wrapMarkers(content, "~3", "Bold", 	false);
					content = wrapMarkers(content, "~4", "Italic",	false);
					content = wrapMarkers(content, "~5", "BoldItalic",false);
        			
        			// Unknown codes fall back to the Normal div.
        			switch (code) {
	        		case 'H':
	        			contentHeader = "<div id=\"Property\">";
	        			break;
					case 'B':
						contentHeader = "<div id=\"Derivative\">";
						break;
					case 'U':
						contentHeader = "<div id=\"Method\">";
						break;
					case 'X':
						contentHeader = "<div id=\"History\">";
						break;
					case 'S':
						contentHeader = "<div id=\"Group\">";
						break;
					case 'K':
						contentHeader = "<div id=\"Sample\">";
						prepareSample(JsType.Read, source);
						break;
					case 'A':
						// 'A' lines produce no output
						contentHeader = null;
						break;
					case 'Y':
						contentHeader = "<div id=\"Phrase\">";
						prepareSample(JsType.Search, source);
						break;
					default:
						contentHeader = "<div id=\"Normal\">";
						break;
					}
        			// An A line leaves out empty, and that empty string is still added to the
        			// group further down.
        			if (contentHeader != null) {
        				out.append(contentHeader);
        				out.append(content);
        				out.append("</div>");
        			}
        		}
        		else {
        			// Each case sets contentFooter to match what it opened, so the closing
        			// appended after the switch is balanced.
        			String contentFooter = "</div>";
        			// In this path only K lines wrap markers, and only ~@. Other marker pairs stay
        			// in the text as written.
        			content = superscriptDigits(source);
        			switch (code) {
        			case '*':
        				out.append("<div id=\"HeadWord\">");
        				out.append(content);
        				break;
        			case '?':
        			case 'P':
	        		case 'Q':
	        			out.append("<div id=\"Synonymous\">");
	        			out.append(content);
	        			prepareSample(JsType.Search, source);
						break;
					case 'J':
					case 'I':
						out.append("<div id=\"Explain\">");
						out.append(content);
	        			break;
					case 'H':
						out.append("<div id=\"Property\">");
						out.append(content);
	        			break;
					case 'M':
					case 'N':
						// only phonetics with something between the brackets are shown
						if (content.indexOf("]") > (content.indexOf("[") + 1))
						{
							out.append("<div id=\"Normal\">");
							out.append("<span class=\"ToneEn\">");
							out.append(content);
							contentFooter = "</span></div>";
						}
						else {
							// Reached for "[]" because 1 > 1 fails, and when there is no "]"
							// because -1 > 0 fails. Nothing is written, not even a closing tag,
							// while "[ə]" passes with 2 > 1.
							contentFooter = "";
						}
						break;
					case 'B':
					case 'F':
					case 'G':
						out.append("<div id=\"Normal\">");
						out.append("<span class=\"ToneCh\">");
						out.append(content);
						contentFooter = "</span></div>";
	        			break;
					case 'Y':
						out.append("<div id=\"Phrase\">");
						out.append(content);
						prepareSample(JsType.Search, source);
						break;
					case 'K':
						out.append("<div id=\"Sample\">");
						// ~@ pairs mark the keyword in a sample. For example, "a ~@big~@ dog"
						// becomes a <span class="KeyWord">big</span> dog.
						out.append(wrapMarkers(content, "~@", "KeyWord",	false));
						prepareSample(JsType.Read, source);
						break;
					case 'L':
						out.append("<div id=\"SampleTranslate\">");
						out.append(content);
						prepareSample(JsType.Read, source);
						break;
					default:
						out.append("<div id=\"Normal\">");
						out.append(content);
						break;
        			}
        			out.append(contentFooter);
        		}

        		// This runs for every flag after the line's HTML is built but before it is added,
        		// so the <br/> lands in front of the line.
        		if (code == '*') {
        			// a '*' line starting with 同 or 反 opens the synonym or antonym block
        			ExplainGroup.ExplainItem type;
        			if (source.startsWith("\u540c") && !typeAdded.contains(type = ExplainGroup.ExplainItem.Synonymous)) {
        				typeAdded.add(type);
        				html.addItem(curItem, "<br/>");
        			}
        			else if (source.startsWith("\u53cd") && !typeAdded.contains(type = ExplainGroup.ExplainItem.Opposite)) {
        				typeAdded.add(type);
        				html.addItem(curItem, "<br/>");
        			}
        		}
        		else if (encodes.contains(code)) {
        			ExplainGroup.ExplainItem type;
        			// With OXFORD_EN, only B, Y, O and U get here, mapped to Derive, Phrase,
        			// Origin and Usage.
        			if (flag == DictFlag.OXFORD_EN) {
        				switch (code) {
						case 'O': type = ExplainGroup.ExplainItem.Origin; break;
						case 'B': type = ExplainGroup.ExplainItem.Derive; break;
						case 'U': type = ExplainGroup.ExplainItem.Usage;  break;
						case 'Y': type = ExplainGroup.ExplainItem.Phrase; break;
						default:  type = ExplainGroup.ExplainItem.Mean;   break;
						}
        			}
        			else {
        				// For other flags, O, Y, P and Q map to Change, Phrase, Synonymous and
        				// Opposite.
        				type = itemForCode(code);
        			}
        			// Only the first line of each type gets a break, so three Y lines give a
        			// single <br/> before the first one.
        			if (!typeAdded.contains(type)) {
        				typeAdded.add(type);
        				html.addItem(curItem, "<br/>");
        			}
        		}
				html.addItem(curItem, out.toString());
        	}
        }
        // Only ECCE_CHS and ECCE_CHT get their own site. Every other flag, Oxford ones included,
        // uses the last one.
        String siteUrl;
        if (flag == DictFlag.ECCE_CHS) {
        	siteUrl = "http://cn.dictionary.example/";
        }
        else if (flag == DictFlag.ECCE_CHT) {
        	siteUrl = "http://tw.dictionary.example/";
        }
        else siteUrl = "http://www.dictionary.example/";
        // The logo and the closing tags come after all entry lines, so they are always the group's
        // last two pieces.
        html.addItem(curItem, "<a href=\"" + siteUrl + "\"><img border=\"0\" src=\"Image/dreyelogo.png\"" +
				"width=\"150\" height=\" 47\" /></a>");
        html.addItem(curItem, "</body>\n</html>\n");
    	return html;
	}
	
	// Computes the plain text a sample link would carry; no link is emitted.
	private static void prepareSample(JsType type, String line) {
		stripMarkers(line);
	}
	
	private static ExplainGroup.ExplainItem itemForCode(char code) {
		switch (code) {
		case 'Y':
			return ExplainGroup.ExplainItem.Phrase;
		case 'O':return ExplainGroup.ExplainItem.Change;
		case 'P':return ExplainGroup.ExplainItem.Synonymous;
		case 'Q':return ExplainGroup.ExplainItem.Opposite;
		default:return ExplainGroup.ExplainItem.Mean;
		}
	}
	
	private static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }
	
	/**
	 * Toggles between an opening and a closing tag at each occurrence of beginmarker, so markers
	 * work in pairs. With ~3, "a~3b~3c" splits into a, b and c and gives a<span
	 * class="Bold">b</span>c. When isTag is set, style is used as the tag name instead of a span
	 * class. Text without the marker is returned unchanged.
	 */
	private static String wrapMarkers(String text, String beginmarker, String style, boolean isTag) {
    	if (text.contains(beginmarker)) {
	    	StringBuilder out = new StringBuilder();
			String fontBegin = "<span class=\"" + style + "\">";
			if (isTag) {
				fontBegin = "<" + style + ">";
			}
			String fontEnd = "</span>";
			if (isTag) {
				fontEnd = "</" + style + ">";
			}
			String pattern = escapeMarker(beginmarker);
	    	// A doubled marker would split into an empty segment, which the loop skips, losing one
	    	// toggle. Inserting CRLF between the two markers leaves a placeholder segment that
	    	// toggles but is not printed, so x~3~3y gives x<span class="Bold"></span>y.
	    	String[] segments = text.replaceAll(pattern + pattern, pattern + "\r\n" + pattern).split(pattern);
	    	int i = 0;
	    	// When text starts with the marker, split yields an empty first segment that the loop
	    	// skips. The opening tag is written and counted here instead.
	    	if (text.startsWith(beginmarker)) {
	    		out.append(fontBegin);
				++i;
	    	}
	    	for (int k = 0; k < segments.length; ++k) {
	    		String seg = segments[k];
	    		if (seg.length() != 0) {
	    			if (!seg.equals("\r\n")) out.append(seg);
	    			// split drops trailing empty strings, so the last kept segment toggles only
	    			// when text itself ends with the marker. For example, "a~3b~3" closes after b.
	    			if (k < segments.length - 1 || text.endsWith(beginmarker)) {
				    	if ((i % 2) == 0)
				    		out.append(fontBegin);
				    	else
				    		out.append(fontEnd);
			    		++i;
	    			}
	    		}
	    	}
	    	// Ensures the output ends with a closing tag when a span is still open.
	    	if ((i % 2) == 1)
	    		out.append(fontEnd);
	    	return out.toString();
    	}
    	return text;
    }
	
	public static String extractSummary(String src) {
		StringBuilder out = new StringBuilder();
		String[] tmp = src.split("\r\n");
		for (String item : tmp) {
			if (item.startsWith("~")) {
        		char code = item.charAt(1);
        		String content = item.substring(2);
        		switch (code) {
					case 'I':
					case 'J':{
						String[] seg = content.split("\\.");
		                if (seg != null && !"".equals(seg) && seg.length > 1) {
	                    	String seqStr = seg[0];
	                    	seqStr = seqStr.substring(0, seqStr.length());
	                    	try {
	                    		int i = Integer.parseInt(seqStr);
	                    		if (i > 0 && i < 100)
					            	content = content.substring(seqStr.length() + 1);
	                    	} catch (Exception exp) {}
		                }
		                out.append(content).append("  ");
			        	break;
			        }
					default:break;
        		}
        		if (out.length() != 0) break;
			}
		}
		return stripMarkers(out.toString());
	}
	
	/**
	 * Takes the same text as extractSummary, then fits it to maxLen. The length is measured before
	 * markers are stripped, so the result can come out shorter. Past maxLen, it cuts at the last
	 * ';' within the first maxLen characters, or else keeps maxLen-3 characters plus "...". For
	 * example, "to run; to go  " gives "to run" with maxLen 10 and "to..." with maxLen 5.
	 */
	public static String shortSummary(String src, int maxLen) {
		if (maxLen <= 3) return "...";
		StringBuilder out = new StringBuilder();
		String[] tmp = src.split("\r\n");
		for (String item : tmp) {
			if (item.startsWith("~")) {
        		char code = item.charAt(1);
        		String content = item.substring(2);
        		switch (code) {
					case 'I':
					case 'J':{
						String[] seg = content.split("\\.");
		                if (seg != null && !"".equals(seg) && seg.length > 1) {
	                    	String seqStr = seg[0];
	                    	seqStr = seqStr.substring(0, seqStr.length());
	                    	try {
	                    		int i = Integer.parseInt(seqStr);
	                    		if (i > 0 && i < 100)
					            	content = content.substring(seqStr.length() + 1);
	                    	} catch (Exception exp) {}
		                }
		                out.append(content).append("  ");
			        	break;
			        }
					default:break;
        		}
        		if (out.length() != 0) break;
			}
		}
		int len = out.length();
		src = out.toString();
		if (src == null)
			src = "";
		else if (len > maxLen) {
			String tmp1 = src.substring(0, maxLen);
			int pos = tmp1.lastIndexOf(";");
			// A ';' at index 0 would leave nothing, so it is treated as if there were no ';'.
			if (pos <= 0) {
				src = src.substring(0, maxLen - 3);
				src = src + "...";
			}
			else src = tmp1.substring(0, pos);
		}
		return stripMarkers(src);
	}
  
    /**
     * Makes a two-character marker usable as a regex by backslash-escaping its second character
     * when that character is one of the listed metacharacters, so ~^ becomes ~\^. The leading ~ is
     * left as is, and strings of any other length come back unchanged.
     */
    private static String escapeMarker(String beginmarker) {
  	   if (beginmarker.length() == 2) {
  	       char ch = beginmarker.charAt(1);
  	       switch (ch) {
  	       case '{':
  	       case '\\':
  	       case '$':
  	       case '|':
  	       case '?':
  	       case '[':
  	       case '(':
  	       case ')':
  	       case '.':
  	       case '*':
  	       case '+':
  	       case '^':
  	           beginmarker = beginmarker.charAt(0) + "\\" + ch;
  	           break;
  	       }
  	   }
  	   return beginmarker;
    }
  
  /**
   * Deletes every occurrence of the thirteen marker pairs and keeps the text between them.
   * Superscript @ digits are not touched.
   */
  private static String stripMarkers(String src) {
	  src = src.replaceAll(escapeMarker("~@"), "");
	  src = src.replaceAll(escapeMarker("~^"), "");
	  src = src.replaceAll(escapeMarker("~$"), "");
	  src = src.replaceAll(escapeMarker("~&"), "");
	  src = src.replaceAll(escapeMarker("~%"), "");
	  src = src.replaceAll(escapeMarker("~#"), "");
	  src = src.replaceAll(escapeMarker("~*"), "");
	  src = src.replaceAll(escapeMarker("~+"), "");
	  src = src.replaceAll(escapeMarker("~1"), "");
	  src = src.replaceAll(escapeMarker("~2"), "");
	  src = src.replaceAll(escapeMarker("~3"), "");
	  src = src.replaceAll(escapeMarker("~4"), "");
	  src = src.replaceAll(escapeMarker("~5"), "");
	  return src;
  }
  
    private static String superscriptDigits(String content) {
    	if (content.length() > 2) {
    		String tmp = content.substring(1, content.length() - 1);
    		if (tmp.contains("@")) {
    			StringBuilder out = new StringBuilder();
    			int i = 0;
    			while (i < content.length()) {
    				if (content.charAt(i) == '@' && (i + 1) < content.length() && isDigit(content.charAt(i + 1))) {
    					String number = "";
    					++i;
    					while (i < content.length() && number.length() < 3 && isDigit(content.charAt(i)))
    						number += content.charAt(i++);
    					if (number.length() > 0) {
    						out.append("<sup>");
    						out.append(number);
    						out.append("</sup>");
    					}
    				}
    				else out.append(content.charAt(i++));
    			}
    			return out.toString();
    		}
		}
		return content;
	}

	/**
	 * K and L lines pass Read to prepareSample, and Y, P, Q and ? lines pass Search. typeId fixes
	 * a number for each constant, separate from its ordinal.
	 */
	public enum JsType {
		Read(0),
		Copy(1),
		Search(2);
	
		public final int typeId;
	
		JsType(int typeId) {
			this.typeId = typeId;
		}
	}

	/**
	 * size sets the body font size and the Icon height in px, and margin_bottom sets the Icon
	 * bottom margin. Both are floats, so the CSS receives values like 18.0px.
	 */
	public enum WebFontSize {
		Small(13f, 5f), Normal(18f, 6f), Large(24f, 9f),;
	
		public final float size;
		public final float margin_bottom;
	
		WebFontSize(final float size, final float margin_bottom) {
			this.size = size;
			this.margin_bottom = margin_bottom;
		}
	}
}
