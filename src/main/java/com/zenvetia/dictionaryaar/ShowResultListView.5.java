package com.zenvetia.dictionaryaar;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvetia.dictionaryaar.common.Parts;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.collins.CollinsEntryValues;
import com.zenvetia.dictionaryaar.dict_result.collins.Entry;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Gramarinfo;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItem;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItemTrGroup;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntry;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContentText;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Exchanges;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Symbols;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Tags;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymData;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataSynWords;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.CYSMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbols;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsParts;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.Collocation;
import com.zenvetia.dictionaryaar.dict_result.usecase.Idiom;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomData;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationData;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationDataEx;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.zenvetia.dictionaryaar.dict_result.zdict.Detail;
import com.zenvetia.dictionaryaar.dict_result.zdict.Exp;
import com.zenvetia.dictionaryaar.dict_result.zdict.Means;
import com.zenvetia.dictionaryaar.dict_result.zdict.Simple;
import com.zenvetia.dictionaryaar.dict_result.zdict.ZDict;
import com.zenvetia.dictionaryaar.liju_result.DestSentence;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.liju_result.LijuSentence;
import com.zenvetia.dictionaryaar.liju_result.SrcSentence;
import com.zenvetia.dictionaryaar.trans_result.Data;
import com.zenvetia.dictionaryaar.trans_result.Phonetic;
import com.zenvetia.dictionaryaar.trans_result.TransResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list view that shows dictionary query results.
 */
public class ShowResultListView extends ListView {
    private String mBaiduSrc = "";
    private String mBaiduDest = "";

    private TransResult mTransResult;
    private DictResult mDictResult;
    private LijuResult mLijuResult;

    /**
     * Parses the Baidu response into mTransResult, mDictResult and mLijuResult.
     */
    private void parserBaiduResultJson(String json) {
        // Starts null so that a parse failure below can be told apart from a parsed document.
        JSONObject jsonObjectBaiduResult = null;
        try {
            // Any parse error is only logged. The method then falls through and leaves three empty
            // results.
            jsonObjectBaiduResult = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three results are replaced before the null check. Even when the input does not
        // parse, no result from an earlier call survives, and callers always get non-null objects.
        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();

        // Unparseable input ends here with empty results and no exception.
        if (jsonObjectBaiduResult == null) {
            return;
        }

        // One try block covers every section. A JSONException in any section stops everything
        // after it. Sections filled before that point keep their values, so the three results can
        // be partly filled.
        try {
            // 解析 trans_result
            if (jsonObjectBaiduResult.has("trans_result")) {
                // This cast assumes trans_result is an object. Unlike dict_result and liju_result,
                // its type is not checked first.
                JSONObject jsonTransResult = (JSONObject) jsonObjectBaiduResult.get("trans_result");

                if (jsonTransResult.has("from"))
                    mTransResult.from = jsonTransResult.getString("from");

                if (jsonTransResult.has("to"))
                    mTransResult.to = jsonTransResult.getString("to");

                if (jsonTransResult.has("domain"))
                    mTransResult.domain = jsonTransResult.getString("domain");

                // getInt also accepts a numeric string such as "1", because org.json coerces it. A
                // value that is not numeric throws and aborts the rest of the parse.
                if (jsonTransResult.has("type"))
                    mTransResult.type = jsonTransResult.getInt("type");

                if (jsonTransResult.has("status"))
                    mTransResult.status = jsonTransResult.getInt("status");

                if (jsonTransResult.has("phonetic")) {
                    ArrayList<Phonetic> mPhoneticList = new ArrayList<Phonetic>();
                    JSONArray jsonPhoneticArray = jsonTransResult.getJSONArray("phonetic");
                    for (int i = 0; i < jsonPhoneticArray.length(); i++) {
                        Phonetic phonetic = new Phonetic();
                        JSONObject obj = (JSONObject) jsonPhoneticArray.get(i);

                        if (obj.has("src_str"))
                            phonetic.src_str = obj.getString("src_str");

                        if (obj.has("trg_str"))
                            phonetic.trg_str = obj.getString("trg_str");

                        mPhoneticList.add(phonetic);
                    }
                    // mPhonetic is set only when "phonetic" is present, otherwise it keeps its
                    // default. An empty array gives an empty list.
                    mTransResult.mPhonetic = mPhoneticList;
                }

                // data
                if (jsonTransResult.has("data")) {

                    //data下有很多层json
                    JSONArray jsonDataArray = (JSONArray) jsonTransResult.get("data");
                    ArrayList<Data> mDataList = new ArrayList<Data>();

                    for (int i = 0; i < jsonDataArray.length(); i++) {
                        Data datalist = new Data();
                        JSONObject jsonDataObj = jsonDataArray.getJSONObject(i);

                        if (jsonDataObj.has("dst"))
                            datalist.dst = jsonDataObj.getString("dst");

                        if (jsonDataObj.has("prefixWrap"))
                            datalist.prefixWrap = jsonDataObj.getInt("prefixWrap");

                        if (jsonDataObj.has("src"))
                            datalist.src = jsonDataObj.getString("src");

                        if (jsonDataObj.has("relation")) {
                            JSONArray jsonRelationArray = jsonDataObj.getJSONArray("relation");
                            // The array is sized to the JSON length, so an empty "relation" gives
                            // a zero-length array rather than null.
                            String[] relationArray = new String[jsonRelationArray.length()];
                            for (int j = 0; j < jsonRelationArray.length(); j++) {
                                relationArray[j] = jsonRelationArray.getString(j);
                            }
                            datalist.relation = relationArray;
                        }

                        if (jsonDataObj.has("result")) {
                            Object obj = jsonDataObj.get("result");
                            // "result" is kept only when it is an array. Any other form, such as a
                            // string or an object, is skipped and leaves datalist.result unset,
                            // without an error.
                            if (obj instanceof JSONArray) {//result是JsonArray形式的解析
                                // The array is read again by key. It is the same value that was
                                // just checked with instanceof.
                                JSONArray jsonResultArray = jsonDataObj.getJSONArray("result");
                                String[] jsonResultArr = new String[jsonResultArray.length()];
                                for (int h = 0; h < jsonResultArray.length(); h++) {
                                    jsonResultArr[h] = jsonResultArray.getString(h);
                                }
                                datalist.result = jsonResultArr;
                            }
                        }
                        mDataList.add(datalist);
                    }
                    mTransResult.data = mDataList;
                }
            }

            //dict_result
            if (jsonObjectBaiduResult.has("dict_result") && (jsonObjectBaiduResult.get("dict_result") instanceof JSONObject)) {
                JSONObject jsonDictResult = (JSONObject) jsonObjectBaiduResult.get("dict_result");

                // symbolsList and partsList are created once for the whole dict_result. They are
                // filled further down, in the simple_means section.
                ArrayList<Symbols> symbolsList = new ArrayList<Symbols>();
                ArrayList<Parts> partsList = new ArrayList<Parts>();
                // entryList is filled by the collins section and stored in mCollins.mEntry.
                ArrayList<Entry> entryList = new ArrayList<Entry>();

                //edict
                if (jsonDictResult.has("edict") && !jsonDictResult.get("edict").toString().equals("")) {
                    EDict mEdict = new EDict();
                    JSONObject jsonEdict = jsonDictResult.getJSONObject("edict");

                    if (jsonEdict.has("word"))
                        mEdict.word = jsonEdict.getString("word");

                    if (jsonEdict.has("item")) {
                        ArrayList<EDictItem> mEdictItemList = new ArrayList<EDictItem>();
                        JSONArray jsonItemArray = jsonEdict.getJSONArray("item");
                        for (int i = 0; i < jsonItemArray.length(); i++) {
                            EDictItem edictitem = new EDictItem();
                            JSONObject jsonItemObj = jsonItemArray.getJSONObject(i);

                            if (jsonItemObj.has("pos"))
                                edictitem.pos = jsonItemObj.getString("pos");
                            if (jsonItemObj.has("tr_group")) {
                                ArrayList<EDictItemTrGroup> mEdictItemTrgroupList = new ArrayList<EDictItemTrGroup>();
                                JSONArray jsonTrgroupArray = jsonItemObj.getJSONArray("tr_group");
                                for (int m = 0; m < jsonTrgroupArray.length(); m++) {
                                    EDictItemTrGroup edicttrgroup = new EDictItemTrGroup();
                                    if (jsonTrgroupArray.getJSONObject(m).has("tr")) {
                                        ArrayList<String> trList = new ArrayList<String>();
                                        JSONArray jsonTrArray = jsonTrgroupArray.getJSONObject(m).getJSONArray("tr");
                                        for (int n = 0; n < jsonTrArray.length(); n++) {
                                            // Each "tr" element is cast to String. A number or
                                            // object in the array throws ClassCastException, which
                                            // the JSONException handler does not catch.
                                            trList.add((String) jsonTrArray.get(n));
                                        }
                                        edicttrgroup.tr = trList;
                                    }

                                    if (jsonTrgroupArray.getJSONObject(m).has("example")) {
                                        ArrayList<String> exampleList = new ArrayList<String>();
                                        JSONArray jsonExampleArray = jsonTrgroupArray.getJSONObject(m).getJSONArray("example");
                                        for (int n = 0; n < jsonExampleArray.length(); n++) {
                                            exampleList.add((String) jsonExampleArray.get(n));
                                        }
                                        edicttrgroup.example = exampleList;
                                    }

                                    if (jsonTrgroupArray.getJSONObject(m).has("similar_word")) {
                                        ArrayList<String> smilarWordList = new ArrayList<String>();
                                        JSONArray jsonSimilarWordArray = jsonTrgroupArray.getJSONObject(m).getJSONArray("similar_word");
                                        for (int n = 0; n < jsonSimilarWordArray.length(); n++) {
                                            smilarWordList.add((String) jsonSimilarWordArray.get(n));
                                        }
                                        edicttrgroup.similar_word = smilarWordList;
                                    }
                                    mEdictItemTrgroupList.add(edicttrgroup);
                                }
                                edictitem.mEDictItemTrGroup = mEdictItemTrgroupList;
                            }
                            mEdictItemList.add(edictitem);
                        }
                        mEdict.mEDictItem = mEdictItemList;

                    }
                    // edict is stored even when it has no "word" or "item", as an EDict with
                    // default fields.
                    mDictResult.edict = mEdict;
                }

                // oxford
                if (jsonDictResult.has("oxford")) {
                    OXFord mOXFord = new OXFord();
                    JSONObject jsonOxford = jsonDictResult.getJSONObject("oxford");

                    if (jsonOxford.has("entry")) {
                        ArrayList<OXFordEntry> mOxfEntryList = new ArrayList<OXFordEntry>();
                        JSONArray jsonEntryArray = jsonOxford.getJSONArray("entry");
                        for (int i = 0; i < jsonEntryArray.length(); i++) {
                            OXFordEntry oxfdentry = new OXFordEntry();
                            if (jsonEntryArray.getJSONObject(i).has("tag")) {
                                oxfdentry.tag = jsonEntryArray.getJSONObject(i).getString("tag");
                            }

                            if (jsonEntryArray.getJSONObject(i).has("name")) {
                                oxfdentry.name = jsonEntryArray.getJSONObject(i).getString("name");
                            }

                            // Oxford entries nest as entry -> data -> data -> data. Each level
                            // carries optional tag and text fields, and deeper levels are read
                            // only when their "data" key is present.
                            if (jsonEntryArray.getJSONObject(i).has("data")) {
                                JSONArray jsonEntryDataArray = jsonEntryArray.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> mEntryDataList = new ArrayList<OXFordEntryData>();
                                for (int j = 0; j < jsonEntryDataArray.length(); j++) {
                                    OXFordEntryData mEntryData = new OXFordEntryData();
                                    if (jsonEntryDataArray.getJSONObject(j).has("tag")) {
                                        mEntryData.tag = jsonEntryDataArray.getJSONObject(j).getString("tag");
                                    }

                                    if (jsonEntryDataArray.getJSONObject(j).has("data")) {
                                        JSONArray jsonEntryDataDataArray = jsonEntryDataArray.getJSONObject(j).getJSONArray("data");
                                        ArrayList<OXFordEntryDataData> mOXFordEntryDataDataList = new ArrayList<OXFordEntryDataData>();
                                        for (int m = 0; m < jsonEntryDataDataArray.length(); m++) {
                                            OXFordEntryDataData mEntryDataData = new OXFordEntryDataData();
                                            if (jsonEntryDataDataArray.getJSONObject(m).has("enText")) {
                                                mEntryDataData.enText = jsonEntryDataDataArray.getJSONObject(m).getString("enText");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("chText")) {
                                                mEntryDataData.chText = jsonEntryDataDataArray.getJSONObject(m).getString("chText");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("tag")) {
                                                mEntryDataData.tag = jsonEntryDataDataArray.getJSONObject(m).getString("tag");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("n")) {
                                                mEntryDataData.n = jsonEntryDataDataArray.getJSONObject(m).getInt("n");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("p")) {
                                                mEntryDataData.p = jsonEntryDataDataArray.getJSONObject(m).getString("p");
                                            }

                                            if (jsonEntryDataDataArray.getJSONObject(m).has("p_text")) {
                                                mEntryDataData.p_text = jsonEntryDataDataArray.getJSONObject(m).getString("p_text");
                                            }

                                            // At this depth "data" is read twice from the same
                                            // object. Here it fills the category list, and again
                                            // further down for the example (LiJu) list.
                                            if (jsonEntryDataDataArray.getJSONObject(m).has("data")) {
                                                JSONArray jsonEntryDataDataDateArray = jsonEntryDataDataArray.getJSONObject(m).getJSONArray("data");
                                                ArrayList<OXFordEntryCategoryDate> mEntryDataDataDateList = new ArrayList<OXFordEntryCategoryDate>();
                                                for (int n = 0; n < jsonEntryDataDataDateArray.length(); n++) {
                                                    OXFordEntryCategoryDate mEntryDateData = new OXFordEntryCategoryDate();
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("n")) {
                                                        mEntryDateData.n = jsonEntryDataDataDateArray.getJSONObject(n).getInt("n");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("tag")) {
                                                        mEntryDateData.tag = jsonEntryDataDataDateArray.getJSONObject(n).getString("tag");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("enText")) {
                                                        mEntryDateData.enText = jsonEntryDataDataDateArray.getJSONObject(n).getString("enText");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("chText")) {
                                                        mEntryDateData.chText = jsonEntryDataDataDateArray.getJSONObject(n).getString("chText");
                                                    }

                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("texts")) {
                                                        ArrayList<String> textsList = new ArrayList<String>();
                                                        JSONArray jsonTextsArray = jsonEntryDataDataDateArray.getJSONObject(n).getJSONArray("texts");
                                                        for (int h = 0; h < jsonTextsArray.length(); h++) {
                                                            // toString is used here instead of a String cast, so
                                                            // non-string entries are kept as their JSON text
                                                            // rather than throwing.
                                                            textsList.add(jsonTextsArray.get(h).toString());
                                                        }
                                                        mEntryDateData.texts = textsList;
                                                    }

                                                    // A "before" list holds tagged groups. Each group
                                                    // holds "gr" items, and each item holds text pieces.
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("before")) {
                                                        ArrayList<OXFordEntryDataBefore> entrydatabeforeList = new ArrayList<OXFordEntryDataBefore>();
                                                        JSONArray jsonBeforeArray = jsonEntryDataDataDateArray.getJSONObject(n).getJSONArray("before");
                                                        for (int i1 = 0; i1 < jsonBeforeArray.length(); i1++) {
                                                            OXFordEntryDataBefore entrydatabefore = new OXFordEntryDataBefore();
                                                            JSONObject jsonBeforeObj = jsonBeforeArray.getJSONObject(i1);
                                                            if (jsonBeforeObj.has("tag"))
                                                                entrydatabefore.tag = jsonBeforeObj.getString("tag");
                                                            if (jsonBeforeObj.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> contentList = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                JSONArray jsonDataArray = jsonBeforeObj.getJSONArray("data");
                                                                for (int t1 = 0; t1 < jsonDataArray.length(); t1++) {
                                                                    OXFordEntryDataBeforeContent beforecontent = new OXFordEntryDataBeforeContent();
                                                                    if (jsonDataArray.getJSONObject(t1).has("gr"))
                                                                        beforecontent.gr = jsonDataArray.getJSONObject(t1).getString("gr");
                                                                    if (jsonDataArray.getJSONObject(t1).has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContentText> contenttextlist = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                        JSONArray jsonArray = jsonDataArray.getJSONObject(t1).getJSONArray("data");
                                                                        for (int t2 = 0; t2 < jsonArray.length(); t2++) {
                                                                            OXFordEntryDataBeforeContentText beforecontextdata = new OXFordEntryDataBeforeContentText();
                                                                            if (jsonArray.getJSONObject(t2).has("text"))
                                                                                beforecontextdata.text = jsonArray.getJSONObject(t2).getString("text");
                                                                            if (jsonArray.getJSONObject(t2).has("hoverText"))
                                                                                beforecontextdata.text = jsonArray.getJSONObject(t2).getString("hoverText");
                                                                            contenttextlist.add(beforecontextdata);
                                                                        }
                                                                        beforecontent.mOXFordEntryDataBeforeContentText = contenttextlist;
                                                                    }
                                                                    contentList.add(beforecontent);
                                                                }
                                                                entrydatabefore.mOXFordEntryDatabeforeContent = contentList;
                                                            }
                                                            entrydatabeforeList.add(entrydatabefore);
                                                        }
                                                        mEntryDateData.mOXFordEntryDatebefore = entrydatabeforeList;
                                                    }

                                                    // The same "data" array that the category level was
                                                    // built from is now read as example entries with
                                                    // tag, enText, chText and nested title data.
                                                    if (jsonEntryDataDataDateArray.getJSONObject(n).has("data")) {
                                                        ArrayList<OXFordEntryLiJuData> mLijuDataList = new ArrayList<OXFordEntryLiJuData>();
                                                        JSONArray jsonLijuArray = jsonEntryDataDataDateArray.getJSONObject(n).getJSONArray("data");
                                                        for (int t1 = 0; t1 < jsonLijuArray.length(); t1++) {
                                                            OXFordEntryLiJuData mLijuData = new OXFordEntryLiJuData();
                                                            if (jsonLijuArray.getJSONObject(t1).has("tag"))
                                                                mLijuData.tag = jsonLijuArray.getJSONObject(t1).getString("tag");
                                                            if (jsonLijuArray.getJSONObject(t1).has("enText"))
                                                                mLijuData.enText = jsonLijuArray.getJSONObject(t1).getString("enText");
                                                            if (jsonLijuArray.getJSONObject(t1).has("chText"))
                                                                mLijuData.chText = jsonLijuArray.getJSONObject(t1).getString("chText");
                                                            if (jsonLijuArray.getJSONObject(t1).has("data")) {
                                                                ArrayList<OXFordEntryLiJuDataTitleData> sentenceList = new ArrayList<OXFordEntryLiJuDataTitleData>();
                                                                JSONArray jsonEntryDataArray1 = jsonLijuArray.getJSONObject(t1).getJSONArray("data");
                                                                for (int t2 = 0; t2 < jsonEntryDataArray1.length(); t2++) {
                                                                    OXFordEntryLiJuDataTitleData sentenceData = new OXFordEntryLiJuDataTitleData();
                                                                    if (jsonEntryDataArray1.getJSONObject(t2).has("tag"))
                                                                        sentenceData.tag = jsonEntryDataArray1.getJSONObject(t2).getString("tag");
                                                                    if (jsonEntryDataArray1.getJSONObject(t2).has("data")) {
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> textList = new ArrayList<OXFordEntryLiJuDataTitleDataText>();
                                                                        JSONArray jsonTextArray = jsonEntryDataArray1.getJSONObject(t2).getJSONArray("data");
                                                                        for (int t3 = 0; t3 < jsonTextArray.length(); t3++) {
                                                                            OXFordEntryLiJuDataTitleDataText textData = new OXFordEntryLiJuDataTitleDataText();
                                                                            if (jsonTextArray.getJSONObject(t3).has("text"))
                                                                                textData.text = jsonTextArray.getJSONObject(t3).getString("text");
                                                                            if (jsonTextArray.getJSONObject(t3).has("hoverText"))
                                                                                textData.hoverText = jsonTextArray.getJSONObject(t3).getString("hoverText");
                                                                            textList.add(textData);
                                                                        }
                                                                        sentenceData.mOXFordEntryLiJuDataTitleDataText = textList;
                                                                    }
                                                                    sentenceList.add(sentenceData);
                                                                }
                                                                com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData = sentenceList;
                                                            }

                                                            // The "before" parsing here matches the category
                                                            // level above, with its own loop indices.
                                                            if (jsonLijuArray.getJSONObject(t1).has("before")) {
                                                                ArrayList<OXFordEntryDataBefore> entrydatabeforeList = new ArrayList<OXFordEntryDataBefore>();
                                                                JSONArray jsonBeforeArray = jsonLijuArray.getJSONObject(t1).getJSONArray("before");
                                                                for (int i1 = 0; i1 < jsonBeforeArray.length(); i1++) {
                                                                    OXFordEntryDataBefore entrydatabefore = new OXFordEntryDataBefore();
                                                                    JSONObject jsonBeforeObj = jsonBeforeArray.getJSONObject(i1);
                                                                    if (jsonBeforeObj.has("tag"))
                                                                        entrydatabefore.tag = jsonBeforeObj.getString("tag");
                                                                    if (jsonBeforeObj.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> contentList = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                        JSONArray jsonDataArray = jsonBeforeObj.getJSONArray("data");
                                                                        for (int t4 = 0; t4 < jsonDataArray.length(); t4++) {
                                                                            OXFordEntryDataBeforeContent beforecontent = new OXFordEntryDataBeforeContent();
                                                                            if (jsonDataArray.getJSONObject(t4).has("gr"))
                                                                                beforecontent.gr = jsonDataArray.getJSONObject(t4).getString("gr");
                                                                            if (jsonDataArray.getJSONObject(t4).has("data")) {
                                                                                ArrayList<OXFordEntryDataBeforeContentText> contenttextlist = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                                JSONArray jsonArray = jsonDataArray.getJSONObject(t4).getJSONArray("data");
                                                                                for (int t5 = 0; t5 < jsonArray.length(); t5++) {
                                                                                    OXFordEntryDataBeforeContentText beforecontextdata = new OXFordEntryDataBeforeContentText();
                                                                                    if (jsonArray.getJSONObject(t5).has("text"))
                                                                                        beforecontextdata.text = jsonArray.getJSONObject(t5).getString("text");
                                                                                    if (jsonArray.getJSONObject(t5).has("hoverText"))
                                                                                        beforecontextdata.text = jsonArray.getJSONObject(t5).getString("hoverText");
                                                                                    contenttextlist.add(beforecontextdata);
                                                                                }
                                                                                beforecontent.mOXFordEntryDataBeforeContentText = contenttextlist;
                                                                            }
                                                                            contentList.add(beforecontent);
                                                                        }
                                                                        entrydatabefore.mOXFordEntryDatabeforeContent = contentList;
                                                                    }
                                                                    entrydatabeforeList.add(entrydatabefore);
                                                                }
                                                                mLijuData.mOXFordEntryDatebefore = entrydatabeforeList;
                                                            }
                                                            mLijuDataList.add(mLijuData);
                                                        }
                                                        com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData = mLijuDataList;
                                                    }
                                                    mEntryDataDataDateList.add(mEntryDateData);
                                                }
                                                mEntryDataData.mOXFordEntryCategoryDate = mEntryDataDataDateList;
                                            }
                                            mOXFordEntryDataDataList.add(mEntryDataData);
                                        }
                                        mEntryData.mOXFordEntryDataData = mOXFordEntryDataDataList;
                                    }
                                    mEntryDataList.add(mEntryData);
                                }
                                oxfdentry.mOXFordEntryData = mEntryDataList;
                            }
                            mOxfEntryList.add(oxfdentry);
                        }
                        mOXFord.mOXFordEntry = mOxfEntryList;
                    }
                    mDictResult.oxford = mOXFord;
                }

                // collins
                if (jsonDictResult.has("collins")) {
                    Collins mCollins = new Collins();
                    JSONObject jsonCollins = jsonDictResult.getJSONObject("collins");

                    if (jsonCollins.has("word_name"))
                        mCollins.mWordName = jsonCollins.getString("word_name");

                    // frequence and word_id go through getInt. Non-numeric values throw and end
                    // the parse.
                    if (jsonCollins.has("frequence"))
                        mCollins.mFrequence = jsonCollins.getInt("frequence");

                    if (jsonCollins.has("word_emphasize"))
                        mCollins.mWordEmphasize = jsonCollins.getString("word_emphasize");

                    if (jsonCollins.has("word_id"))
                        mCollins.mWordID = jsonCollins.getInt("word_id");

                    if (jsonCollins.has("entry")) {
                        JSONArray jsonEntryArray = jsonCollins.getJSONArray("entry");
                        for (int h = 0; h < jsonEntryArray.length(); h++) {
                            Entry mEntry = new Entry();
                            // The cast assumes every entry is an object. Any other element throws
                            // ClassCastException, which is not caught here.
                            JSONObject jsonEntryObj = (JSONObject) jsonEntryArray.get(h);
                            if (jsonEntryObj.has("entry_id"))
                                mEntry.mEntrID = jsonEntryObj.getString("entry_id");
                            if (jsonEntryObj.has("type"))
                                mEntry.mType = jsonEntryObj.getString("type");
                            // Only entries that carry a "value" array reach entryList. Entries
                            // without one are dropped, even though entry_id and type were read.
                            if (jsonEntryObj.has("value")) {
                                JSONArray jsonValueArray = jsonEntryObj.getJSONArray("value");
                                ArrayList<CollinsEntryValues> collinsvaluelist = new ArrayList<CollinsEntryValues>();
                                for (int j = 0; j < jsonValueArray.length(); j++) {
                                    CollinsEntryValues collinsvalues = new CollinsEntryValues();
                                    JSONObject jsonValueObj = (JSONObject) jsonValueArray.get(j);
                                    if (jsonValueObj.has("boxr_value"))
                                        collinsvalues.mBoxrValue = jsonValueObj.getString("boxr_value");
                                    if (jsonValueObj.has("tran"))
                                        collinsvalues.mTran = jsonValueObj.getString("tran");
                                    if (jsonValueObj.has("def"))
                                        collinsvalues.mDef = jsonValueObj.getString("def");
                                    if (jsonValueObj.has("mean_id"))
                                        collinsvalues.mMeanID = jsonValueObj.getString("mean_id");
                                    if (jsonValueObj.has("posp")) {
                                        JSONArray posArray = jsonValueObj.getJSONArray("posp");
                                        ArrayList<Posp> plist = new ArrayList<Posp>();
                                        for (int p = 0; p < posArray.length(); p++) {
                                            Posp poslist = new Posp();
                                            JSONObject jsonposArray = (JSONObject) posArray.get(p);
                                            // "label" is read without a has() check. A posp
                                            // element without a label throws JSONException and
                                            // stops every section after this one.
                                            poslist.mLabel = jsonposArray.getString("label");
                                            plist.add(poslist);
                                        }
                                        collinsvalues.mPosp = plist;
                                    }

                                    if (jsonValueObj.has("gramarinfo")) {
                                        JSONArray gramarinfoArray = jsonValueObj.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> gramarlist = new ArrayList<Gramarinfo>();
                                        for (int i1 = 0; i1 < gramarinfoArray.length(); i1++) {
                                            Gramarinfo gramarinfo = new Gramarinfo();
                                            if (gramarinfoArray.getJSONObject(i1).has("tran"))
                                                gramarinfo.tran = gramarinfoArray.getJSONObject(i1).getString("tran");
                                            if (gramarinfoArray.getJSONObject(i1).has("type"))
                                                gramarinfo.type = gramarinfoArray.getJSONObject(i1).getString("type");
                                            if (gramarinfoArray.getJSONObject(i1).has("label"))
                                                gramarinfo.label = gramarinfoArray.getJSONObject(i1).getString("label");
                                            gramarlist.add(gramarinfo);
                                        }
                                        collinsvalues.mGramarinfo = gramarlist;
                                    }

                                    // Collins examples nest as value -> mean_type -> example. Each
                                    // level is optional and becomes a list only when its key is
                                    // present.
                                    if (jsonValueObj.has("mean_type")) {
                                        JSONArray meantypeArray = jsonValueObj.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> typlist = new ArrayList<ValuesMeanType>();
                                        for (int r = 0; r < meantypeArray.length(); r++) {
                                            ValuesMeanType meantypelist = new ValuesMeanType();
                                            JSONObject jsonmeantypeObj = (JSONObject) meantypeArray.get(r);
                                            if (jsonmeantypeObj.has("info_type"))
                                                meantypelist.mInfoType = jsonmeantypeObj.getString("info_type");
                                            if (jsonmeantypeObj.has("info_id"))
                                                meantypelist.mInfoID = jsonmeantypeObj.getString("info_id");
                                            if (jsonmeantypeObj.has("example")) {
                                                JSONArray exampleArray = jsonmeantypeObj.getJSONArray("example");
                                                ArrayList<Example> exmplist = new ArrayList<Example>();
                                                for (int i2 = 0; i2 < exampleArray.length(); i2++) {
                                                    Example example = new Example();
                                                    JSONObject jsonExampleObj = (JSONObject) exampleArray.get(i2);
                                                    if (jsonExampleObj.has("example_id"))
                                                        example.mExampleId = jsonExampleObj.getString("example_id");
                                                    if (jsonExampleObj.has("tts_size"))
                                                        example.mTTsSize = jsonExampleObj.getString("tts_size");
                                                    if (jsonExampleObj.has("tran"))
                                                        example.mTran = jsonExampleObj.getString("tran");
                                                    if (jsonExampleObj.has("ex"))
                                                        example.mEx = jsonExampleObj.getString("ex");
                                                    if (jsonExampleObj.has("tts_mp3"))
                                                        example.mTTsMp3 = jsonExampleObj.getString("tts_mp3");
                                                    exmplist.add(example);
                                                }
                                                meantypelist.mExample = exmplist;
                                            }
                                            typlist.add(meantypelist);
                                        }
                                        collinsvalues.mValuesMeanType = typlist;
                                    }
                                    collinsvaluelist.add(collinsvalues);
                                }
                                mEntry.mCollinsEntryValues = collinsvaluelist;
                                entryList.add(mEntry);
                            }
                        }
                    }
                    // mEntry is assigned even when "entry" is missing. In that case it is the
                    // empty shared list.
                    mCollins.mEntry = entryList;
                    mDictResult.collins = mCollins;
                }

                // from and lang are read after collins. A failure in collins therefore also leaves
                // these two unset.
                if (jsonDictResult.has("from")) {
                    mDictResult.from = jsonDictResult.getString("from");
                }

                if (jsonDictResult.has("lang")) {
                    mDictResult.lang = jsonDictResult.getInt("lang");
                }

                // zdict
                if (jsonDictResult.has("zdict") && !jsonDictResult.get("zdict").toString().equals("")) {
                    JSONObject jsonZdict = jsonDictResult.getJSONObject("zdict");
                    ZDict mZdict = new ZDict();
                    // Simple is created up front but attached to mZdict only when simple.means is
                    // present.
                    Simple simple = new Simple();
                    if (jsonZdict.has("word"))
                        mZdict.mWord = jsonZdict.getString("word");

                    if (jsonZdict.has("simple")) {
                        JSONObject jsonSimple = jsonZdict.getJSONObject("simple");
                        if (jsonSimple.has("chenyu"))
                            simple.chenyu = jsonSimple.getString("chenyu");

                        if (jsonSimple.has("means")) {
                            JSONArray meansArray = jsonSimple.getJSONArray("means");
                            ArrayList<Means> meanslist = new ArrayList<Means>();
                            for (int i = 0; i < meansArray.length(); i++) {
                                JSONObject jsonMeansObj = (JSONObject) meansArray.get(i);
                                Means means = new Means();
                                if (jsonMeansObj.has("pinyin"))
                                    means.pinyin = jsonMeansObj.getString("pinyin");
                                // Each exp entry gets its own des list. A missing "des" key leaves
                                // that list empty rather than null.
                                if (jsonMeansObj.has("exp")) {
                                    ArrayList<Exp> explist = new ArrayList<Exp>();
                                    JSONArray expArray = jsonMeansObj.getJSONArray("exp");
                                    for (int h = 0; h < expArray.length(); h++) {
                                        JSONObject jsonExp = (JSONObject) expArray.get(h);
                                        Exp exp = new Exp();
                                        ArrayList<Des> desList = new ArrayList<Des>();
                                        if (jsonExp.has("pos"))
                                            exp.pos = jsonExp.getString("pos");
                                        if (jsonExp.has("des")) {
                                            JSONArray desArray = jsonExp.getJSONArray("des");
                                            for (int i1 = 0; i1 < desArray.length(); i1++) {
                                                JSONObject jsonDes = (JSONObject) desArray.get(i1);
                                                Des des = new Des();
                                                if (jsonDes.has("main"))
                                                    des.main = jsonDes.getString("main");
                                                // only entries with a "sub" list are kept here
                                                if (jsonDes.has("sub")) {
                                                    JSONArray subArray = jsonDes.getJSONArray("sub");
                                                    ArrayList<String> sublist = new ArrayList<String>();
                                                    for (int i2 = 0; i2 < subArray.length(); i2++) {
                                                        sublist.add((String) subArray.get(i2));
                                                    }
                                                    des.sub = sublist;
                                                    // Under "simple", a des without "sub" is dropped,
                                                    // even if it has "main".
                                                    desList.add(des);
                                                }
                                            }
                                        }
                                        exp.des = desList;
                                        explist.add(exp);
                                    }

                                    means.exp = explist;
                                }
                                meanslist.add(means);
                            }
                            simple.means = meanslist;
                            // mSimple stays unset when "simple" has no "means", even if "chenyu"
                            // was read.
                            mZdict.mSimple = simple;

                        }
                    }

                    if (jsonZdict.has("detail")) {
                        Detail detail = new Detail();
                        JSONObject jsonDetail = jsonZdict.getJSONObject("detail");
                        if (jsonDetail.has("chenyu"))
                            detail.chenyu = jsonDetail.getString("chenyu");

                        if (jsonDetail.has("means")) {
                            JSONArray detailmeansArray = jsonDetail.getJSONArray("means");
                            ArrayList<Means> defmeanslist = new ArrayList<Means>();
                            for (int i = 0; i < detailmeansArray.length(); i++) {
                                JSONObject jsonDetaiMeansObj = (JSONObject) detailmeansArray.get(i);
                                Means defmeans = new Means();
                                if (jsonDetaiMeansObj.has("pinyin"))
                                    defmeans.pinyin = jsonDetaiMeansObj.getString("pinyin");

                                // only meanings with an "exp" list are kept here
                                if (jsonDetaiMeansObj.has("exp")) {
                                    JSONArray defMeansExpArray = jsonDetaiMeansObj.getJSONArray("exp");
                                    ArrayList<Exp> defExplist = new ArrayList<Exp>();
                                    for (int h = 0; h < defMeansExpArray.length(); h++) {
                                        JSONObject jsonDetailExpObj = (JSONObject) defMeansExpArray.get(h);
                                        Exp detailexp = new Exp();
                                        ArrayList<Des> detaildeslist = new ArrayList<Des>();
                                        if (jsonDetailExpObj.has("pos"))
                                            detailexp.pos = jsonDetailExpObj.getString("pos");
                                        if (jsonDetailExpObj.has("des")) {
                                            JSONArray defMeansdesArray = jsonDetailExpObj.getJSONArray("des");
                                            for (int i1 = 0; i1 < defMeansdesArray.length(); i1++) {
                                                JSONObject jsondefdesobj = (JSONObject) defMeansdesArray.get(i1);
                                                Des defSes = new Des();
                                                if (jsondefdesobj.has("main"))
                                                    defSes.main = jsondefdesobj.getString("main");
                                                // Under "detail", a des is kept whether or not it
                                                // has "sub". "sub" stays unset when absent.
                                                if (jsondefdesobj.has("sub")) {
                                                    JSONArray jsondefSubArray = jsondefdesobj.getJSONArray("sub");
                                                    ArrayList<String> defsublist = new ArrayList<String>();
                                                    for (int i2 = 0; i2 < jsondefSubArray.length(); i2++) {
                                                        defsublist.add((String) jsondefSubArray.get(i2));
                                                    }
                                                    defSes.sub = defsublist;
                                                }
                                                detaildeslist.add(defSes);
                                            }
                                        }
                                        detailexp.des = detaildeslist;
                                        defExplist.add(detailexp);
                                    }
                                    defmeans.exp = defExplist;
                                    // Under "detail", a meaning is added only when it has "exp",
                                    // as the comment above notes.
                                    defmeanslist.add(defmeans);
                                }
                            }
                            detail.means = defmeanslist;
                            // mDetail is attached only when "detail" has "means". Otherwise the
                            // chenyu value read above is discarded.
                            mZdict.mDetail = detail;
                        }
                    }
                    mDictResult.zdict = mZdict;
                }
                // simple_means
                if (jsonDictResult.has("simple_means")) {
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges exchanges = new Exchanges();
                    JSONObject jsonSimpleMeans = jsonDictResult.getJSONObject("simple_means");

                    if (jsonSimpleMeans.has("word_name"))
                        mSimpleMeans.mWordName = jsonSimpleMeans.getString("word_name");

                    if (jsonSimpleMeans.has("from"))
                        mSimpleMeans.from = jsonSimpleMeans.getString("from");

                    if (jsonSimpleMeans.has("word_means")) {
                        JSONArray wordmeansArray = jsonSimpleMeans.getJSONArray("word_means");
                        String[] wordmeanslist = new String[wordmeansArray.length()];
                        for (int i = 0; i < wordmeansArray.length(); i++) {
                            // Each word_means element is cast to String. A non-string element
                            // throws ClassCastException.
                            wordmeanslist[i] = (String) wordmeansArray.get(i);
                        }
                        mSimpleMeans.mWordMeans = wordmeanslist;
                    }

                    if (jsonSimpleMeans.has("items")) {
                        JSONArray itemsArray = jsonSimpleMeans.getJSONArray("items");
                        String[] itemslist = new String[itemsArray.length()];
                        for (int i = 0; i < itemsArray.length(); i++) {
                            itemslist[i] = (String) itemsArray.get(i);
                        }
                        mSimpleMeans.mItems = itemslist;
                    }
                    if (jsonSimpleMeans.has("exchange")) {
                        JSONObject jsonexchange = jsonSimpleMeans.getJSONObject("exchange");

                        if (jsonexchange.has("word_third"))
                            exchanges.mWordThird = jsonexchange.getString("word_third");

                        if (jsonexchange.has("word_done"))
                            exchanges.mWordDone = jsonexchange.getString("word_done");

                        if (jsonexchange.has("word_pl"))
                            exchanges.mWordPl = jsonexchange.getString("word_pl");

                        if (jsonexchange.has("word_est"))
                            exchanges.mWordEst = jsonexchange.getString("word_est");

                        if (jsonexchange.has("word_ing"))
                            exchanges.mWordIng = jsonexchange.getString("word_ing");

                        if (jsonexchange.has("word_er"))
                            exchanges.mWordEr = jsonexchange.getString("word_er");

                        if (jsonexchange.has("word_past"))
                            exchanges.mWordPast = jsonexchange.getString("word_past");

                        // mExchanges is set only when "exchange" is present. Otherwise it keeps
                        // its default.
                        mSimpleMeans.mExchanges = exchanges;
                    }

                    if (jsonSimpleMeans.has("tags")) {
                        Tags tagslist = new Tags();
                        JSONObject jsonTagsObject = jsonSimpleMeans.getJSONObject("tags");
                        if (jsonTagsObject.has("core")) {
                            JSONArray coreArray = jsonTagsObject.getJSONArray("core");
                            String[] corelist = new String[coreArray.length()];
                            for (int i = 0; i < coreArray.length(); i++) {
                                corelist[i] = (String) coreArray.get(i);
                            }
                            tagslist.mCore = corelist;
                        }

                        if (jsonTagsObject.has("other")) {
                            JSONArray otherArray = jsonTagsObject.getJSONArray("other");
                            String[] otherlist = new String[otherArray.length()];
                            for (int i = 0; i < otherArray.length(); i++) {
                                otherlist[i] = (String) otherArray.get(i);
                            }
                            tagslist.mOther = otherlist;
                        }
                        mSimpleMeans.mTags = tagslist;
                    }
                    // Each symbol entry takes one of two shapes. With "word_symbol", its parts
                    // carry part_name and detailed means objects. Without it, the entry has
                    // phonetic fields and its parts carry part and a plain list of meaning
                    // strings.
                    if (jsonSimpleMeans.has("symbols")) {
                        JSONArray jsonSymbolArray = jsonSimpleMeans.getJSONArray("symbols");
                        for (int i = 0; i < jsonSymbolArray.length(); i++) {
                            JSONObject jsonSymbolObj = (JSONObject) jsonSymbolArray.get(i);
                            Symbols mSymbols = new Symbols();
                            if (jsonSymbolObj.has("symbol_mp3"))
                                mSymbols.symbol_mp3 = jsonSymbolObj.getString("symbol_mp3");

                            if (jsonSymbolObj.has("word_symbol")) {
                                mSymbols.mWorldSymbol = jsonSymbolObj.getString("word_symbol");
                                if (jsonSymbolObj.has("parts")) {
                                    JSONArray jsonParts = jsonSymbolObj.getJSONArray("parts");
                                    for (int p = 0; p < jsonParts.length(); p++) {
                                        Parts mParts = new Parts();
                                        JSONObject jsonPartsObj = (JSONObject) jsonParts.get(p);
                                        if (jsonPartsObj.has("part_name"))
                                            mParts.mPartName = jsonPartsObj.getString("part_name");
                                        if (jsonPartsObj.has("means")) {
                                            JSONArray meansArray = jsonPartsObj.getJSONArray("means");
                                            ArrayList<DetailMeans> dmlist = new ArrayList<DetailMeans>();
                                            for (int i1 = 0; i1 < meansArray.length(); i1++) {
                                                DetailMeans detailmeans = new DetailMeans();
                                                JSONObject jsonMeansObj = (JSONObject) meansArray.get(i1);
                                                if (jsonMeansObj.has("beg_end"))
                                                    detailmeans.beg_end = jsonMeansObj.getString("beg_end");
                                                if (jsonMeansObj.has("has_mean"))
                                                    detailmeans.has_mean = jsonMeansObj.getString("has_mean");
                                                if (jsonMeansObj.has("text"))
                                                    detailmeans.text = jsonMeansObj.getString("text");
                                                if (jsonMeansObj.has("part"))
                                                    detailmeans.part = jsonMeansObj.getString("part");
                                                if (jsonMeansObj.has("exp"))
                                                    detailmeans.exp = jsonMeansObj.getString("exp");
                                                if (jsonMeansObj.has("word_mean"))
                                                    detailmeans.word_mean = jsonMeansObj.getString("word_mean");
                                                // "split" is read as an int, while the other fields
                                                // of a means object are read as strings.
                                                if (jsonMeansObj.has("split"))
                                                    detailmeans.split = jsonMeansObj.getInt("split");
                                                if (jsonMeansObj.has("means")) {
                                                    JSONArray jsonMeansArray = jsonMeansObj.getJSONArray("means");
                                                    ArrayList<String> listMeans = new ArrayList<String>();
                                                    for (int h = 0; h < jsonMeansArray.length(); h++) {
                                                        listMeans.add((String) jsonMeansArray.get(h));
                                                    }
                                                    detailmeans.means = listMeans;
                                                }
                                                dmlist.add(detailmeans);
                                            }
                                            mParts.mDetailMeans = dmlist;
                                        }
                                        partsList.add(mParts);
                                    }
                                    // mParts is given partsList, the list created once for the
                                    // whole dict_result.
                                    mSymbols.mParts = partsList;
                                }
                            } else {
                                if (jsonSymbolObj.has("ph_am_mp3"))
                                    mSymbols.mPhAmMp3 = jsonSymbolObj.getString("ph_am_mp3");

                                if (jsonSymbolObj.has("ph_am"))
                                    mSymbols.mPhAm = jsonSymbolObj.getString("ph_am");

                                if (jsonSymbolObj.has("ph_en_mp3"))
                                    mSymbols.mPhEnMp3 = jsonSymbolObj.getString("ph_en_mp3");

                                if (jsonSymbolObj.has("ph_en"))
                                    mSymbols.mPhEn = jsonSymbolObj.getString("ph_en");

                                if (jsonSymbolObj.has("ph_other"))
                                    mSymbols.mPhOther = jsonSymbolObj.getString("ph_other");

                                if (jsonSymbolObj.has("ph_tts_mp3"))
                                    mSymbols.mPhTTSMp3 = jsonSymbolObj.getString("ph_tts_mp3");

                                if (jsonSymbolObj.has("parts")) {
                                    JSONArray jsonParts = jsonSymbolObj.getJSONArray("parts");
                                    for (int p = 0; p < jsonParts.length(); p++) {
                                        Parts mParts = new Parts();
                                        JSONObject jsonPartsObj = (JSONObject) jsonParts.get(p);

                                        if (jsonPartsObj.has("part"))
                                            mParts.mPart = jsonPartsObj.getString("part");
                                        if (jsonPartsObj.has("means")) {
                                            JSONArray jsonMeansArray = jsonPartsObj.getJSONArray("means");
                                            ArrayList<String> listMeans = new ArrayList<String>();
                                            for (int h = 0; h < jsonMeansArray.length(); h++) {
                                                listMeans.add((String) jsonMeansArray.get(h));
                                            }
                                            mParts.mMeans = listMeans;
                                        }
                                        partsList.add(mParts);
                                    }
                                    // This branch also stores the shared partsList.
                                    mSymbols.mParts = partsList;
                                }
                            }
                            symbolsList.add(mSymbols);
                        }
                        // mSymbols is the dict-wide symbolsList, filled only by this loop.
                        mSimpleMeans.mSymbols = symbolsList;
                    }

                    // is_CRI is read after the symbols. A failure while parsing symbols leaves it
                    // unset.
                    if (jsonSimpleMeans.has("is_CRI"))
                        mSimpleMeans.mIsCRI = jsonSimpleMeans.getInt("is_CRI");

                    mDictResult.simple_means = mSimpleMeans;

                }

                //usecase
                if (jsonDictResult.has("usecase")) {
                    Usecase mUsecase = new Usecase();
                    JSONObject jsonUsecase = jsonDictResult.getJSONObject("usecase");

                    if (jsonUsecase.has("collocation")) {
                        Collocation mCollocation = new Collocation();
                        JSONObject jsonCollocation = jsonUsecase.getJSONObject("collocation");
                        if (jsonCollocation.has("desc"))
                            mCollocation.desc = jsonCollocation.getString("desc");

                        if (jsonCollocation.has("data")) {
                            JSONArray dataArray = jsonCollocation.getJSONArray("data");
                            ArrayList<UsecaseCollocationData> collocationdatalist = new ArrayList<UsecaseCollocationData>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                UsecaseCollocationData datalist = new UsecaseCollocationData();
                                if (dataArray.getJSONObject(i).has("p"))
                                    datalist.p = dataArray.getJSONObject(i).getString("p");
                                if (dataArray.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> explsit = new ArrayList<UsecaseCollocationDataEx>();
                                    JSONArray exArray = dataArray.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < exArray.length(); j++) {
                                        UsecaseCollocationDataEx exlist = new UsecaseCollocationDataEx();
                                        if (exArray.getJSONObject(j).has("en"))
                                            exlist.en = exArray.getJSONObject(j).getString("en");

                                        if (exArray.getJSONObject(j).has("zh"))
                                            exlist.zh = exArray.getJSONObject(j).getString("zh");
                                        explsit.add(exlist);
                                    }
                                    datalist.ex = explsit;
                                }
                                collocationdatalist.add(datalist);
                            }
                            mCollocation.mUsecaseCollocationData = collocationdatalist;
                        }
                        mUsecase.mCollocation = mCollocation;
                    }

                    // Idioms nest as idiom -> data -> data. The innermost level carries tag,
                    // enText and chText.
                    if (jsonUsecase.has("idiom")) {
                        ArrayList<Idiom> idiomlist = new ArrayList<Idiom>();
                        JSONArray idiomArray = jsonUsecase.getJSONArray("idiom");
                        for (int i = 0; i < idiomArray.length(); i++) {
                            Idiom idiom = new Idiom();
                            if (idiomArray.getJSONObject(i).has("p"))
                                idiom.p = idiomArray.getJSONObject(i).getString("p");
                            if (idiomArray.getJSONObject(i).has("tag"))
                                idiom.tag = idiomArray.getJSONObject(i).getString("tag");
                            if (idiomArray.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> idomdatalist = new ArrayList<IdiomData>();
                                JSONArray dataArray = idiomArray.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < dataArray.length(); j++) {
                                    IdiomData idomdata = new IdiomData();
                                    if (dataArray.getJSONObject(j).has("tag"))
                                        idomdata.tag = dataArray.getJSONObject(j).getString("tag");
                                    if (dataArray.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> contentlist = new ArrayList<IdiomDataContent>();
                                        JSONArray contentArray = dataArray.getJSONObject(j).getJSONArray("data");
                                        for (int m = 0; m < contentArray.length(); m++) {
                                            IdiomDataContent content = new IdiomDataContent();
                                            if (contentArray.getJSONObject(m).has("tag"))
                                                content.tag = contentArray.getJSONObject(m).getString("tag");
                                            if (contentArray.getJSONObject(m).has("enText"))
                                                content.enText = contentArray.getJSONObject(m).getString("enText");
                                            if (contentArray.getJSONObject(m).has("chText"))
                                                content.chText = contentArray.getJSONObject(m).getString("chText");
                                            contentlist.add(content);
                                        }
                                        idomdata.mIdiomDataContent = contentlist;
                                    }
                                    idomdatalist.add(idomdata);
                                }
                                idiom.IdiomData = idomdatalist;
                            }
                            idiomlist.add(idiom);
                        }
                        mUsecase.mIdiom = idiomlist;
                    }
                    mDictResult.usecase = mUsecase;
                }


                // synonym
                if (jsonDictResult.has("synonym")) {
                    ArrayList<Synonym> synlist = new ArrayList<Synonym>();
                    JSONArray jsonSynonymArray = jsonDictResult.getJSONArray("synonym");
                    for (int i = 0; i < jsonSynonymArray.length(); i++) {
                        Synonym synonym = new Synonym();

                        if (jsonSynonymArray.getJSONObject(i).has("guide"))
                            synonym.guide = jsonSynonymArray.getJSONObject(i).getString("guide");

                        if (jsonSynonymArray.getJSONObject(i).has("words")) {
                            JSONArray wordsArray = jsonSynonymArray.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> wordslist = new ArrayList<String>();
                            for (int j = 0; j < wordsArray.length(); j++) {
                                wordslist.add(wordsArray.get(j).toString());
                            }
                            synonym.words = wordslist;
                        }

                        if (jsonSynonymArray.getJSONObject(i).has("synonyms")) {
                            ArrayList<SynonymData> sdlist = new ArrayList<SynonymData>();
                            JSONArray synArray = jsonSynonymArray.getJSONObject(i).getJSONArray("synonyms");
                            for (int h = 0; h < synArray.length(); h++) {
                                SynonymData data = new SynonymData();
                                if (synArray.getJSONObject(h).has("tips"))
                                    data.tips = synArray.getJSONObject(h).getString("tips");
                                if (synArray.getJSONObject(h).has("bx"))
                                    data.bx = synArray.getJSONObject(h).getString("bx");
                                if (synArray.getJSONObject(h).has("syn")) {
                                    SynonymDataSynWords swords = new SynonymDataSynWords();
                                    JSONObject jsonSynObj = synArray.getJSONObject(h).getJSONObject("syn");
                                    if (jsonSynObj.has("p"))
                                        swords.p = jsonSynObj.getString("p");
                                    if (jsonSynObj.has("word"))
                                        swords.word = jsonSynObj.getString("word");
                                    // "d" elements are read with getString, which turns numbers
                                    // into text instead of failing.
                                    if (jsonSynObj.has("d")) {
                                        JSONArray dArray = jsonSynObj.getJSONArray("d");
                                        ArrayList<String> mSynonymDataSynWordsExplain = new ArrayList<String>();
                                        for (int s = 0; s < dArray.length(); s++) {
                                            mSynonymDataSynWordsExplain.add(dArray.getString(s));
                                        }
                                        swords.mSynonymDataSynWordsExplain = mSynonymDataSynWordsExplain;
                                    }
                                    data.mSynonymDataSynWords = swords;
                                }

                                if (synArray.getJSONObject(h).has("ex")) {
                                    ArrayList<SynonymDataEx> sdatarlist = new ArrayList<SynonymDataEx>();
                                    JSONArray exArray = synArray.getJSONObject(h).getJSONArray("ex");
                                    for (int k = 0; k < exArray.length(); k++) {
                                        SynonymDataEx sdata = new SynonymDataEx();
                                        if (exArray.getJSONObject(k).has("enText"))
                                            sdata.enText = exArray.getJSONObject(k).getString("enText");
                                        if (exArray.getJSONObject(k).has("chText"))
                                            sdata.chText = exArray.getJSONObject(k).getString("chText");
                                        sdatarlist.add(sdata);
                                    }
                                    data.SynonymDataEx = sdatarlist;
                                }
                                sdlist.add(data);
                            }
                            synonym.mSynonymData = sdlist;
                        }
                        synlist.add(synonym);
                    }
                    mDictResult.synonym = synlist;
                }
                // synthesize_means
                if (jsonDictResult.has("synthesize_means")) {
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject jsonSynthesizeMeans = jsonDictResult.getJSONObject("synthesize_means");

                    if (jsonSynthesizeMeans.has("word_name"))
                        mSynthesizeMeans.word_name = jsonSynthesizeMeans.getString("word_name");

                    if (jsonSynthesizeMeans.has("word_id"))
                        mSynthesizeMeans.word_id = jsonSynthesizeMeans.getString("word_id");
                    if (jsonSynthesizeMeans.has("symbols")) {
                        ArrayList<SynthesizeSymbols> synsymbollist = new ArrayList<SynthesizeSymbols>();
                        JSONArray symbolArray = jsonSynthesizeMeans.getJSONArray("symbols");
                        for (int i = 0; i < symbolArray.length(); i++) {
                            SynthesizeSymbols symbol = new SynthesizeSymbols();

                            if (symbolArray.getJSONObject(i).has("symbol_id"))
                                symbol.symbol_id = symbolArray.getJSONObject(i).getInt("symbol_id");
                            if (symbolArray.getJSONObject(i).has("xg"))
                                symbol.xg = symbolArray.getJSONObject(i).getString("xg");
                            if (symbolArray.getJSONObject(i).has("word_symbol"))
                                symbol.word_symbol = symbolArray.getJSONObject(i).getString("word_symbol");
                            if (symbolArray.getJSONObject(i).has("word_id"))
                                symbol.word_id = symbolArray.getJSONObject(i).getInt("word_id");
                            // "cys" means also read part_id. The means under "parts" do not.
                            if (symbolArray.getJSONObject(i).has("cys")) {
                                ArrayList<CYSMeans> cysmeanslist = new ArrayList<CYSMeans>();
                                JSONArray cysArray = symbolArray.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < cysArray.length(); j++) {
                                    CYSMeans cysmeans = new CYSMeans();
                                    if (cysArray.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> cysMeanslist = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray meansArray = cysArray.getJSONObject(j).getJSONArray("means");
                                        for (int m = 0; m < meansArray.length(); m++) {
                                            SynthesizeSymbolsPartsMeans cysmeansdata = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(m).has("mean_id"))
                                                cysmeansdata.mean_id = meansArray.getJSONObject(m).getString("mean_id");
                                            if (meansArray.getJSONObject(m).has("part_id"))
                                                cysmeansdata.part_id = meansArray.getJSONObject(m).getString("part_id");
                                            if (meansArray.getJSONObject(m).has("cy_id"))
                                                cysmeansdata.cy_id = meansArray.getJSONObject(m).getString("cy_id");
                                            if (meansArray.getJSONObject(m).has("word_mean"))
                                                cysmeansdata.word_mean = meansArray.getJSONObject(m).getString("word_mean");
                                            if (meansArray.getJSONObject(m).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> ljslist = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray ljsArray = meansArray.getJSONObject(m).getJSONArray("ljs");
                                                for (int n = 0; n < ljsArray.length(); n++) {
                                                    SynthesizeSymbolsPartsMeansljs meansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(n).has("mean_id"))
                                                        meansljs.mean_id = ljsArray.getJSONObject(n).getInt("mean_id");
                                                    if (ljsArray.getJSONObject(n).has("lj_id"))
                                                        meansljs.lj_id = ljsArray.getJSONObject(n).getInt("lj_id");
                                                    if (ljsArray.getJSONObject(n).has("ls"))
                                                        meansljs.ls = ljsArray.getJSONObject(n).getString("ls");
                                                    if (ljsArray.getJSONObject(n).has("ly"))
                                                        meansljs.ly = ljsArray.getJSONObject(n).getString("ly");
                                                    ljslist.add(meansljs);
                                                }
                                                cysmeansdata.ljs = ljslist;
                                            }
                                            cysMeanslist.add(cysmeansdata);
                                        }
                                        cysmeans.means = cysMeanslist;
                                    }
                                    cysmeanslist.add(cysmeans);
                                }
                                symbol.cys = cysmeanslist;
                            }

                            if (symbolArray.getJSONObject(i).has("parts")) {
                                ArrayList<SynthesizeSymbolsParts> partslist = new ArrayList<SynthesizeSymbolsParts>();
                                JSONArray partsArray = symbolArray.getJSONObject(i).getJSONArray("parts");
                                for (int p = 0; p < partsArray.length(); p++) {
                                    SynthesizeSymbolsParts parts = new SynthesizeSymbolsParts();
                                    if (partsArray.getJSONObject(p).has("part_name"))
                                        parts.part_name = partsArray.getJSONObject(p).getString("part_name");
                                    if (partsArray.getJSONObject(p).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> meanslist = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray meansArray = partsArray.getJSONObject(p).getJSONArray("means");
                                        for (int m = 0; m < meansArray.length(); m++) {
                                            SynthesizeSymbolsPartsMeans partsmeans = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(m).has("mean_id"))
                                                partsmeans.mean_id = meansArray.getJSONObject(m).getString("mean_id");
                                            if (meansArray.getJSONObject(m).has("cy_id"))
                                                partsmeans.cy_id = meansArray.getJSONObject(m).getString("cy_id");
                                            if (meansArray.getJSONObject(m).has("word_mean"))
                                                partsmeans.word_mean = meansArray.getJSONObject(m).getString("word_mean");
                                            if (meansArray.getJSONObject(m).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> synljslist = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray ljsArray = meansArray.getJSONObject(m).getJSONArray("ljs");
                                                for (int p1 = 0; p1 < ljsArray.length(); p1++) {
                                                    SynthesizeSymbolsPartsMeansljs meansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(p1).has("mean_id"))
                                                        meansljs.mean_id = ljsArray.getJSONObject(p1).getInt("mean_id");
                                                    if (ljsArray.getJSONObject(p1).has("lj_id"))
                                                        meansljs.lj_id = ljsArray.getJSONObject(p1).getInt("lj_id");
                                                    if (ljsArray.getJSONObject(p1).has("ls"))
                                                        meansljs.ls = ljsArray.getJSONObject(p1).getString("ls");
                                                    if (ljsArray.getJSONObject(p1).has("ly"))
                                                        meansljs.ly = ljsArray.getJSONObject(p1).getString("ly");
                                                    synljslist.add(meansljs);
                                                }
                                                partsmeans.ljs = synljslist;
                                            }
                                            meanslist.add(partsmeans);
                                        }
                                        parts.means = meanslist;
                                    }
                                    partslist.add(parts);
                                }
                                symbol.parts = partslist;
                            }

                            synsymbollist.add(symbol);
                        }
                        mSynthesizeMeans.symbols = synsymbollist;
                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }
            }

            // liju_result
            if (jsonObjectBaiduResult.has("liju_result") && (jsonObjectBaiduResult.get("liju_result") instanceof JSONObject)) {
                JSONObject jsonLijuResult = (JSONObject) jsonObjectBaiduResult.get("liju_result");
                // "double" is read without a has() check. A missing key throws JSONException and
                // ends the parse here.
                Object obj = jsonLijuResult.get("double");
                JsonParser parse = new JsonParser();
                // The value is parsed again with Gson so that the nested arrays can be walked by
                // index. Its string form is a JSON array text when "double" holds an array.
                JsonElement element = parse.parse(String.valueOf(obj));
                // tag and single are read only inside this branch, so they stay unset when
                // "double" is not an array.
                if (element.isJsonArray()) {
                    JsonArray jsonDoubleArray = element.getAsJsonArray();
                    ArrayList<LijuSentence> mLjsList = new ArrayList<LijuSentence>();
                    for (int j = 0; j < jsonDoubleArray.size(); j++) {
                        LijuSentence mLiju = new LijuSentence();
                        SrcSentence mSentence = new SrcSentence();
                        DestSentence mDestSentence = new DestSentence();
                        StringBuilder srcword = new StringBuilder();
                        StringBuilder destword = new StringBuilder();
                        // A row is read as [source tokens, target tokens, source info], and each
                        // token is an array whose first element is the word. Rows with one element
                        // or none still add a LijuSentence, with empty sentences and mFrom unset.
                        if (jsonDoubleArray.get(j).getAsJsonArray().size() > 1) {
                            JsonArray jsonSrcArray = jsonDoubleArray.get(j).getAsJsonArray().get(0).getAsJsonArray();
                            for (int i1 = 0; i1 < jsonSrcArray.size(); i1++) {
                                srcword.append(jsonSrcArray.get(i1).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduSrc.equals("zh")) {
                                    srcword.append(" ");
                                }
                            }
                            mSentence.mSentenceWord = srcword.toString();

                            JsonArray jsonDestArray = jsonDoubleArray.get(j).getAsJsonArray().get(1).getAsJsonArray();
                            for (int i1 = 0; i1 < jsonDestArray.size(); i1++) {
                                destword.append(jsonDestArray.get(i1).getAsJsonArray().get(0).getAsString());
                                // The same joining rule applies to the target side, based on
                                // mBaiduDest.
                                if (!mBaiduDest.equals("zh")) {
                                    destword.append(" ");
                                }
                            }
                            mDestSentence.mSentenceWord = destword.toString();

                            // toString returns the JSON form of the element, so a string value
                            // keeps its quotes. For example, abc is stored as "abc" with quote
                            // marks.
                            mLiju.mFrom = jsonDoubleArray.get(j).getAsJsonArray().get(2).toString();
                        }
                        mLiju.mSrcSentence = mSentence;
                        mLiju.mDestSentence = mDestSentence;
                        mLjsList.add(mLiju);
                    }
                    mLijuResult.mLijuSentence = mLjsList;
                    if (jsonLijuResult.has("tag")) {
                        JSONArray jsonTagArray = jsonLijuResult.getJSONArray("tag");
                        ArrayList<String> mTag = new ArrayList<String>();
                        for (int h = 0; h < jsonTagArray.length(); h++) {
                            // Each tag element is cast to String. A non-string element throws
                            // ClassCastException.
                            mTag.add((String) jsonTagArray.get(h));
                        }
                        mLijuResult.mTag = mTag;
                    }

                    if (jsonLijuResult.has("single")) {
                        String single = jsonLijuResult.getString("single");
                        mLijuResult.mSingle = single;
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is handled here. Whatever was parsed before the failure stays in
            // the three results.
            e.printStackTrace();
        }
    }

}
