package com.zenvetia.dictionaryaar;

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
 * Turns one JSON translation response into three result holders: translation, dictionary and
 * example sentences. The holders are replaced on every parse, so values from an earlier response
 * never carry over.
 */
public class DictionaryMain {
    private TransResult mTransResult;
    private DictResult mDictResult;
    private LijuResult mLijuResult;
    private String mBaiduSrc;
    private String mBaiduDest;

    /**
     * Returns 0 only when the text is not a JSON object at all, and 1 otherwise. A JSONException
     * thrown partway through still returns 1, and the holders then keep whatever was filled before
     * the failure.
     */
    private int parserBaiduResultJson(String strResult) {
        JSONObject jsonObject = null;

        // A parse failure is logged here and not rethrown. The null check below turns that failure
        // into the 0 result.
        try {
            jsonObject = new JSONObject(strResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holders are created before the null check. Callers therefore get empty, non-null
        // holders even when the input could not be parsed.
        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();

        if (jsonObject == null)
            return 0;

        try {
            // Every block below reads a field only when has() reports it, so a missing key leaves
            // the matching field at its default. A key present with the wrong type throws
            // JSONException and ends the whole parse.
            if (jsonObject != null && jsonObject.has("trans_result")) {
                Object resultObject = jsonObject.get("trans_result");
                // The cast assumes trans_result is an object. Any other type throws
                // ClassCastException, which the JSONException handler below does not catch.
                JSONObject objectResult = (JSONObject) resultObject;

                //来源语言
                if (objectResult.has("from")) {
                    mTransResult.from = objectResult.getString("from");
                }

                if (objectResult.has("to")) {
                    mTransResult.to = objectResult.getString("to");
                }

                if (objectResult.has("domain")) {
                    mTransResult.domain = objectResult.getString("domain");
                }

                if (objectResult.has("type")) {
                    mTransResult.type = objectResult.getInt("type");
                }

                if (objectResult.has("status")) {
                    mTransResult.status = objectResult.getInt("status");
                }

                // Phonetic entries keep their order from the response. An empty array gives an
                // empty list, not null.
                if (objectResult.has("phonetic")) {
                    ArrayList<Phonetic> PhoneticList = new ArrayList<>();
                    JSONArray PhoneticArray = objectResult.getJSONArray("phonetic");
                    for (int i = 0; i < PhoneticArray.length(); i++) {
                        Phonetic phonetic = new Phonetic();
                        JSONObject PhoneticObject = (JSONObject) PhoneticArray.get(i);

                        if (PhoneticObject.has("src_str")) {
                            phonetic.src_str = PhoneticObject.getString("src_str");
                        }

                        if (PhoneticObject.has("trg_str")) {
                            phonetic.trg_str = PhoneticObject.getString("trg_str");
                        }

                        PhoneticList.add(phonetic);
                    }

                    mTransResult.mPhonetic = PhoneticList;
                }

                if (objectResult.has("data")) {
                    Object rsObj = objectResult.get("data");
                    // data must be an array here. The cast is not guarded the way the result field
                    // is below.
                    JSONArray rsArray = (JSONArray) rsObj;
                    ArrayList<Data> listData = new ArrayList<>();
                    for (int i = 0; i < rsArray.length(); ++i) {

                        Data data = new Data();
                        JSONObject rsobject = rsArray.getJSONObject(i);
                        if (rsobject.has("dst")) {
                            data.dst = rsobject.getString("dst");
                        }

                        if (rsobject.has("prefixWrap")) {
                            data.prefixWrap = rsobject.getInt("prefixWrap");
                        }

                        if (rsobject.has("src")) {
                            data.src = rsobject.getString("src");
                        }

                        if (rsobject.has("relation")) {
                            JSONArray rsRelationArray = rsobject.getJSONArray("relation");
                            // The array is sized from the JSON length, so an empty relation array
                            // gives a zero-length array rather than null.
                            String[] relation = new String[rsRelationArray.length()];
                            for (int j = 0; j < rsRelationArray.length(); j++) {
                                relation[j] = rsRelationArray.getString(j);
                            }

                            data.relation = relation;
                        }

                        // result is copied only when it is an array. Any other type leaves
                        // data.result unset, so a scalar result is skipped instead of ending the
                        // parse.
                        if (rsobject.has("result")) {
                            Object tem = rsobject.get("result");
                            if (tem instanceof JSONArray) {
                                JSONArray rsResultArray = rsobject.getJSONArray("result");
                                String[] result = new String[rsResultArray.length()];
                                for (int j = 0; j < rsResultArray.length(); j++) {
                                    result[j] = rsResultArray.getString(j);
                                }

                                data.result = result;
                            }
                        }

                        listData.add(data);

                    }
                    mTransResult.data = listData;
                }
            }

            // dict_result is parsed only when it is an object. Any other type leaves mDictResult
            // empty without raising an error.
            if (jsonObject != null && jsonObject.has("dict_result") && jsonObject.get("dict_result") instanceof JSONObject) {
                JSONObject dictObject = (JSONObject) jsonObject.get("dict_result");
                // SymbolsList and CollinsEntryList are created once per response. They collect
                // across all loop passes, and each becomes a single list on its result.
                ArrayList<Symbols> SymbolsList = new ArrayList<>();
                ArrayList<Means> MeansList = new ArrayList<>();
                ArrayList<Entry> CollinsEntryList = new ArrayList<>();

                //edict
                if (dictObject.has("edict")) {
                    // The string check skips edict when it arrives as an empty value.
                    // getJSONObject below still throws if the value is some other non-object.
                    if (!dictObject.get("edict").toString().equals("")) {
                        EDict eDict = new EDict();
                        JSONObject edictObject = dictObject.getJSONObject("edict");
                        if (edictObject.has("word")) {
                            eDict.word = edictObject.getString("word");
                        }
                        if (edictObject.has("item")) {
                            ArrayList<EDictItem> eDictItemList = new ArrayList<>();
                            JSONArray itemArray = edictObject.getJSONArray("item");
                            for (int i = 0; i < itemArray.length(); i++) {
                                EDictItem eDictItem = new EDictItem();
                                JSONObject itemObject = itemArray.getJSONObject(i);
                                if (itemObject.has("pos")) {
                                    eDictItem.pos = itemObject.getString("pos");
                                }

                                if (itemObject.has("tr_group")) {
                                    ArrayList<EDictItemTrGroup> trgroupList = new ArrayList<>();
                                    JSONArray trGrooupArray = itemObject.getJSONArray("tr_group");
                                    for (int j = 0; j < trGrooupArray.length(); j++) {
                                        EDictItemTrGroup eDictItemTrGroup = new EDictItemTrGroup();

                                        if (trGrooupArray.getJSONObject(j).has("tr")) {
                                            ArrayList<String> trList = new ArrayList<>();
                                            JSONArray trArray = trGrooupArray.getJSONObject(j).getJSONArray("tr");
                                            for (int k = 0; k < trArray.length(); k++) {
                                                // The cast requires each tr item to be a JSON
                                                // string. A number or nested value throws
                                                // ClassCastException.
                                                trList.add((String) trArray.get(k));
                                            }
                                            eDictItemTrGroup.tr = trList;
                                        }

                                        if (trGrooupArray.getJSONObject(j).has("example")) {
                                            ArrayList<String> exampleList = new ArrayList<>();
                                            JSONArray exampleArray = trGrooupArray.getJSONObject(j).getJSONArray("example");
                                            for (int k = 0; k < exampleArray.length(); k++) {
                                                exampleList.add((String) exampleArray.get(k));
                                            }
                                            eDictItemTrGroup.example = exampleList;
                                        }

                                        if (trGrooupArray.getJSONObject(j).has("similar_word")) {
                                            ArrayList<String> similarWordList = new ArrayList<>();
                                            JSONArray similarWordArray = trGrooupArray.getJSONObject(j).getJSONArray("similar_word");
                                            for (int k = 0; k < similarWordArray.length(); k++) {
                                                similarWordList.add((String) similarWordArray.get(k));
                                            }

                                            eDictItemTrGroup.similar_word = similarWordList;
                                        }

                                        trgroupList.add(eDictItemTrGroup);
                                    }
                                    eDictItem.mEDictItemTrGroup = trgroupList;
                                }
                                eDictItemList.add(eDictItem);
                            }
                            eDict.mEDictItem = eDictItemList;
                        }
                        mDictResult.edict = eDict;
                    }
                }


                //OXFord
                if (dictObject.has("oxford")) {
                    // The OXFord holder is assigned even when entry is absent, so
                    // mDictResult.oxford is non-null whenever the key exists.
                    OXFord oxFord = new OXFord();
                    JSONObject oxfordObject = dictObject.getJSONObject("oxford");
                    if (oxfordObject.has("entry")) {
                        ArrayList<OXFordEntry> oxFordEntries = new ArrayList<>();
                        JSONArray entryArray = oxfordObject.getJSONArray("entry");
                        for (int i = 0; i < entryArray.length(); i++) {
                            OXFordEntry oxFordEntry = new OXFordEntry();
                            if (entryArray.getJSONObject(i).has("tag")) {
                                oxFordEntry.tag = entryArray.getJSONObject(i).getString("tag");
                            }
                            if (entryArray.getJSONObject(i).has("name")) {
                                oxFordEntry.name = entryArray.getJSONObject(i).getString("name");
                            }
                            if (entryArray.getJSONObject(i).has("data")) {
                                JSONArray OXFordEntryDataArray = entryArray.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> oxFordEntryDataList = new ArrayList<>();
                                for (int j = 0; j < OXFordEntryDataArray.length(); j++) {
                                    OXFordEntryData oxFordEntryData = new OXFordEntryData();
                                    if (OXFordEntryDataArray.getJSONObject(j).has("tag")) {
                                        oxFordEntryData.tag = OXFordEntryDataArray.getJSONObject(j).getString("tag");
                                    }
                                    if (OXFordEntryDataArray.getJSONObject(j).has("data")) {
                                        ArrayList<OXFordEntryDataData> oxFordEntryDataDataList = new ArrayList<>();
                                        JSONArray dataDataArray = OXFordEntryDataArray.getJSONObject(j).getJSONArray("data");
                                        // The key data is reused at every nesting level. Each
                                        // level maps it to a different model type, so the depth
                                        // decides which class is built.
                                        for (int k = 0; k < dataDataArray.length(); k++) {
                                            OXFordEntryDataData oxFordEntryDataData = new OXFordEntryDataData();
                                            if (dataDataArray.getJSONObject(k).has("enText")) {
                                                oxFordEntryDataData.enText = dataDataArray.getJSONObject(k).getString("enText");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("chText")) {
                                                oxFordEntryDataData.chText = dataDataArray.getJSONObject(k).getString("chText");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("tag")) {
                                                oxFordEntryDataData.tag = dataDataArray.getJSONObject(k).getString("tag");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("n")) {
                                                oxFordEntryDataData.n = dataDataArray.getJSONObject(k).getInt("n");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("p")) {
                                                oxFordEntryDataData.p = dataDataArray.getJSONObject(k).getString("p");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("p_text")) {
                                                oxFordEntryDataData.p_text = dataDataArray.getJSONObject(k).getString("p_text");
                                            }
                                            if (dataDataArray.getJSONObject(k).has("data")) {
                                                ArrayList<OXFordEntryCategoryDate> oxFordEntryCategoryDateList = new ArrayList<>();
                                                JSONArray categoryDateArray = dataDataArray.getJSONObject(k).getJSONArray("data");
                                                // At this depth, data is read twice for each item:
                                                // once as before-style content and once as
                                                // example-sentence data further down. The same JSON
                                                // array feeds both.
                                                for (int m = 0; m < categoryDateArray.length(); m++) {
                                                    OXFordEntryCategoryDate oxFordEntryCategoryDate = new OXFordEntryCategoryDate();
                                                    if (categoryDateArray.getJSONObject(m).has("n")) {
                                                        oxFordEntryCategoryDate.n = categoryDateArray.getJSONObject(m).getInt("n");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("tag")) {
                                                        oxFordEntryCategoryDate.tag = categoryDateArray.getJSONObject(m).getString("tag");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("enText")) {
                                                        oxFordEntryCategoryDate.enText = categoryDateArray.getJSONObject(m).getString("enText");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("chText")) {
                                                        oxFordEntryCategoryDate.chText = categoryDateArray.getJSONObject(m).getString("chText");
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("texts")) {
                                                        ArrayList<String> oxFordEntryCategoryDateTextsList = new ArrayList<>();
                                                        JSONArray textsArray = categoryDateArray.getJSONObject(m).getJSONArray("texts");
                                                        for (int n = 0; n < textsArray.length(); n++) {
                                                            // toString() accepts any element type, so non-string
                                                            // texts are stored in their JSON text form instead
                                                            // of failing.
                                                            oxFordEntryCategoryDateTextsList.add(textsArray.get(n).toString());
                                                        }
                                                        oxFordEntryCategoryDate.texts = oxFordEntryCategoryDateTextsList;
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("before")) {
                                                        ArrayList<OXFordEntryDataBefore> oxFordEntryDataBeforeList = new ArrayList<>();
                                                        JSONArray oXFordEntryBeforeArray = categoryDateArray.getJSONObject(m).getJSONArray("before");
                                                        for (int n = 0; n < oXFordEntryBeforeArray.length(); n++) {
                                                            OXFordEntryDataBefore oxFordEntryDataBefore = new OXFordEntryDataBefore();
                                                            JSONObject oXFordEntryBeforeObject = oXFordEntryBeforeArray.getJSONObject(n);
                                                            if (oXFordEntryBeforeObject.has("tag")) {
                                                                oxFordEntryDataBefore.tag = oXFordEntryBeforeObject.getString("tag");
                                                            }
                                                            if (oXFordEntryBeforeObject.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> oxFordEntryDataBeforeContentList =
                                                                        new ArrayList<OXFordEntryDataBeforeContent>();
                                                                JSONArray oxFordEntryDataBeforeDataArray = oXFordEntryBeforeObject.getJSONArray("data");
                                                                for (int p = 0; p < oxFordEntryDataBeforeDataArray.length(); p++) {
                                                                    OXFordEntryDataBeforeContent oxFordEntryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                    if (oxFordEntryDataBeforeDataArray.getJSONObject(p).has("gr")) {
                                                                        oxFordEntryDataBeforeContent.gr = oxFordEntryDataBeforeDataArray.getJSONObject(p).getString("gr");
                                                                    }
                                                                    if (oxFordEntryDataBeforeDataArray.getJSONObject(p).has("pt")) {
                                                                        oxFordEntryDataBeforeContent.pt = oxFordEntryDataBeforeDataArray.getJSONObject(p).getString("pt");
                                                                    }
                                                                    if (oxFordEntryDataBeforeDataArray.getJSONObject(p).has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContentText> oxFordEntryDataBeforeContentTextsList =
                                                                                new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                        JSONArray oxFordEntryDataBeforeDataTextArray = oxFordEntryDataBeforeDataArray.getJSONObject(p).getJSONArray("data");
                                                                        for (int q = 0; q < oxFordEntryDataBeforeDataTextArray.length(); q++) {
                                                                            OXFordEntryDataBeforeContentText oxFordEntryDataBeforeContentText =
                                                                                    new OXFordEntryDataBeforeContentText();
                                                                            // When an item carries both text and hoverText, the
                                                                            // field ends up holding the hoverText value, because
                                                                            // that assignment comes second.
                                                                            if (oxFordEntryDataBeforeDataTextArray.getJSONObject(q).has("text")) {
                                                                                oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(q).getString("text");
                                                                            }
                                                                            if (oxFordEntryDataBeforeDataTextArray.getJSONObject(q).has("hoverText")) {
                                                                                oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(q).getString("hoverText");
                                                                            }
                                                                            oxFordEntryDataBeforeContentTextsList.add(oxFordEntryDataBeforeContentText);
                                                                        }
                                                                        oxFordEntryDataBeforeContent.mOXFordEntryDataBeforeContentText = oxFordEntryDataBeforeContentTextsList;
                                                                    }
                                                                    oxFordEntryDataBeforeContentList.add(oxFordEntryDataBeforeContent);
                                                                }
                                                                oxFordEntryDataBefore.mOXFordEntryDatabeforeContent = oxFordEntryDataBeforeContentList;
                                                            }
                                                            oxFordEntryDataBeforeList.add(oxFordEntryDataBefore);
                                                        }
                                                        oxFordEntryCategoryDate.mOXFordEntryDatebefore = oxFordEntryDataBeforeList;
                                                    }
                                                    if (categoryDateArray.getJSONObject(m).has("data")) {
                                                        ArrayList<OXFordEntryLiJuData> oxFordEntryLiJuDataList = new ArrayList<OXFordEntryLiJuData>();
                                                        JSONArray oxFordEntryLiJuDataArray = categoryDateArray.getJSONObject(m).getJSONArray("data");
                                                        for (int n = 0; n < oxFordEntryLiJuDataArray.length(); n++) {
                                                            OXFordEntryLiJuData oxFordEntryLiJuData = new OXFordEntryLiJuData();
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("tag")) {
                                                                oxFordEntryLiJuData.tag = oxFordEntryLiJuDataArray.getJSONObject(n).getString("tag");
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("enText")) {
                                                                oxFordEntryLiJuData.enText = oxFordEntryLiJuDataArray.getJSONObject(n).getString("enText");
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("chText")) {
                                                                oxFordEntryLiJuData.chText = oxFordEntryLiJuDataArray.getJSONObject(n).getString("chText");
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("data")) {
                                                                ArrayList<OXFordEntryLiJuDataTitleData> oxFordEntryLiJuDataTitleDataList =
                                                                        new ArrayList<OXFordEntryLiJuDataTitleData>();
                                                                JSONArray oxFordEntryLiJuDataTitleDataArray =
                                                                        oxFordEntryLiJuDataArray.getJSONObject(n).getJSONArray("data");
                                                                for (int p = 0; p < oxFordEntryLiJuDataTitleDataArray.length(); p++) {
                                                                    OXFordEntryLiJuDataTitleData oxFordEntryLiJuDataTitleData = new OXFordEntryLiJuDataTitleData();
                                                                    if (oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).has("tag")) {
                                                                        oxFordEntryLiJuDataTitleData.tag = oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).getString("tag");
                                                                    }
                                                                    if (oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).has("data")) {
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> oxFordEntryLiJuDataTitleDataTextList =
                                                                                new ArrayList<OXFordEntryLiJuDataTitleDataText>();
                                                                        JSONArray oxFordEntryLiJuDataTitleDataTextArray =
                                                                                oxFordEntryLiJuDataTitleDataArray.getJSONObject(p).getJSONArray("data");
                                                                        for (int q = 0; q < oxFordEntryLiJuDataTitleDataTextArray.length(); q++) {
                                                                            OXFordEntryLiJuDataTitleDataText oxFordEntryLiJuDataTitleDataText =
                                                                                    new OXFordEntryLiJuDataTitleDataText();
                                                                            if (oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).has("text")) {
                                                                                oxFordEntryLiJuDataTitleDataText.text = oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).getString("text");
                                                                            }
                                                                            if (oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).has("hoverText")) {
                                                                                oxFordEntryLiJuDataTitleDataText.hoverText = oxFordEntryLiJuDataTitleDataTextArray.getJSONObject(q).getString("hoverText");
                                                                            }
                                                                            oxFordEntryLiJuDataTitleDataTextList.add(oxFordEntryLiJuDataTitleDataText);
                                                                        }
                                                                        oxFordEntryLiJuDataTitleData.mOXFordEntryLiJuDataTitleDataText = oxFordEntryLiJuDataTitleDataTextList;
                                                                    }
                                                                    oxFordEntryLiJuDataTitleDataList.add(oxFordEntryLiJuDataTitleData);
                                                                }
                                                                com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData = oxFordEntryLiJuDataTitleDataList;
                                                            }
                                                            if (oxFordEntryLiJuDataArray.getJSONObject(n).has("before")) {
                                                                // This repeats the before parsing from the category
                                                                // level. The only difference is that pt is not read
                                                                // at this depth.
                                                                ArrayList<OXFordEntryDataBefore> oxFordEntryLiJuDataBeforeList =
                                                                        new ArrayList<OXFordEntryDataBefore>();
                                                                JSONArray oxFordEntryLiJuDataBeforeArray =
                                                                        oxFordEntryLiJuDataArray.getJSONObject(n).getJSONArray("before");
                                                                for (int p = 0; p < oxFordEntryLiJuDataBeforeArray.length(); p++) {
                                                                    OXFordEntryDataBefore oxFordEntryDataBefore = new OXFordEntryDataBefore();
                                                                    JSONObject oXFordEntryBeforeObject = oxFordEntryLiJuDataBeforeArray.getJSONObject(p);
                                                                    if (oXFordEntryBeforeObject.has("tag")) {
                                                                        oxFordEntryDataBefore.tag = oXFordEntryBeforeObject.getString("tag");
                                                                    }
                                                                    if (oXFordEntryBeforeObject.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> oxFordEntryDataBeforeContentList =
                                                                                new ArrayList<OXFordEntryDataBeforeContent>();
                                                                        JSONArray oxFordEntryDataBeforeDataArray = oXFordEntryBeforeObject.getJSONArray("data");
                                                                        for (int q = 0; q < oxFordEntryDataBeforeDataArray.length(); q++) {
                                                                            OXFordEntryDataBeforeContent oxFordEntryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                            if (oxFordEntryDataBeforeDataArray.getJSONObject(q).has("gr")) {
                                                                                oxFordEntryDataBeforeContent.gr = oxFordEntryDataBeforeDataArray.getJSONObject(q).getString("gr");
                                                                            }
                                                                            if (oxFordEntryDataBeforeDataArray.getJSONObject(q).has("data")) {
                                                                                ArrayList<OXFordEntryDataBeforeContentText> oxFordEntryDataBeforeContentTextsList =
                                                                                        new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                                JSONArray oxFordEntryDataBeforeDataTextArray = oxFordEntryDataBeforeDataArray.getJSONObject(q).getJSONArray("data");
                                                                                for (int x = 0; x < oxFordEntryDataBeforeDataTextArray.length(); x++) {
                                                                                    OXFordEntryDataBeforeContentText oxFordEntryDataBeforeContentText =
                                                                                            new OXFordEntryDataBeforeContentText();
                                                                                    if (oxFordEntryDataBeforeDataTextArray.getJSONObject(x).has("text")) {
                                                                                        oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(x).getString("text");
                                                                                    }
                                                                                    if (oxFordEntryDataBeforeDataTextArray.getJSONObject(x).has("hoverText")) {
                                                                                        oxFordEntryDataBeforeContentText.text = oxFordEntryDataBeforeDataTextArray.getJSONObject(x).getString("hoverText");
                                                                                    }
                                                                                    oxFordEntryDataBeforeContentTextsList.add(oxFordEntryDataBeforeContentText);
                                                                                }
                                                                                oxFordEntryDataBeforeContent.mOXFordEntryDataBeforeContentText = oxFordEntryDataBeforeContentTextsList;
                                                                            }
                                                                            oxFordEntryDataBeforeContentList.add(oxFordEntryDataBeforeContent);
                                                                        }
                                                                        oxFordEntryDataBefore.mOXFordEntryDatabeforeContent = oxFordEntryDataBeforeContentList;
                                                                    }
                                                                    oxFordEntryLiJuDataBeforeList.add(oxFordEntryDataBefore);
                                                                }
                                                                oxFordEntryLiJuData.mOXFordEntryDatebefore = oxFordEntryLiJuDataBeforeList;
                                                            }
                                                            oxFordEntryLiJuDataList.add(oxFordEntryLiJuData);
                                                        }
                                                        com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData = oxFordEntryLiJuDataList;
                                                    }
                                                    oxFordEntryCategoryDateList.add(oxFordEntryCategoryDate);
                                                }
                                                oxFordEntryDataData.mOXFordEntryCategoryDate = oxFordEntryCategoryDateList;
                                            }
                                            oxFordEntryDataDataList.add(oxFordEntryDataData);
                                        }
                                        oxFordEntryData.mOXFordEntryDataData = oxFordEntryDataDataList;
                                    }
                                    oxFordEntryDataList.add(oxFordEntryData);
                                }
                                oxFordEntry.mOXFordEntryData = oxFordEntryDataList;
                            }

                            oxFordEntries.add(oxFordEntry);
                        }
                        oxFord.mOXFordEntry = oxFordEntries;
                    }
                    mDictResult.oxford = oxFord;
                }


                //collins
                if (dictObject.has("collins")) {
                    // mEntry is always set once collins is present. When entry is missing it holds
                    // the shared, empty list.
                    Collins collins = new Collins();
                    JSONObject collinsObject = dictObject.getJSONObject("collins");
                    if (collinsObject.has("word_name")) {
                        collins.mWordName = collinsObject.getString("word_name");
                    }

                    if (collinsObject.has("frequence")) {
                        collins.mFrequence = collinsObject.getInt("frequence");
                    }

                    if (collinsObject.has("word_emphasize")) {
                        collins.mWordEmphasize = collinsObject.getString("word_emphasize");
                    }

                    if (collinsObject.has("word_id")) {
                        collins.mWordID = collinsObject.getInt("word_id");
                    }

                    if (collinsObject.has("entry")) {
                        JSONArray enttyArray = collinsObject.getJSONArray("entry");
                        for (int i = 0; i < enttyArray.length(); i++) {
                            Entry entry = new Entry();
                            // Each Collins entry must be an object. The direct cast throws
                            // ClassCastException on anything else.
                            JSONObject enttyObject = (JSONObject) enttyArray.get(i);
                            if (enttyObject.has("entry_id")) {
                                entry.mEntrID = enttyObject.getString("entry_id");
                            }

                            if (enttyObject.has("type")) {
                                entry.mType = enttyObject.getString("type");
                            }

                            // An entry is added to the list only inside this branch, so entries
                            // without value are not kept.
                            if (enttyObject.has("value")) {
                                JSONArray valuesArray = enttyObject.getJSONArray("value");
                                ArrayList<CollinsEntryValues> collinsEntryValuesList = new ArrayList<>();
                                for (int j = 0; j < valuesArray.length(); j++) {
                                    CollinsEntryValues collinsEntryValues = new CollinsEntryValues();
                                    JSONObject enttyValuesObject = (JSONObject) valuesArray.get(j);
                                    if (enttyValuesObject.has("boxr_value")) {
                                        collinsEntryValues.mBoxrValue = enttyValuesObject.getString("boxr_value");
                                    }
                                    if (enttyValuesObject.has("tran")) {
                                        collinsEntryValues.mTran = enttyValuesObject.getString("tran");
                                    }
                                    if (enttyValuesObject.has("def")) {
                                        collinsEntryValues.mDef = enttyValuesObject.getString("def");
                                    }
                                    if (enttyValuesObject.has("mean_id")) {
                                        collinsEntryValues.mMeanID = enttyValuesObject.getString("mean_id");
                                    }

                                    if (enttyValuesObject.has("posp")) {
                                        ArrayList<Posp> pospList = new ArrayList<>();
                                        JSONArray pospArray = enttyValuesObject.getJSONArray("posp");
                                        for (int x = 0; x < pospArray.length(); x++) {
                                            Posp posp = new Posp();
                                            JSONObject pospObject = (JSONObject) pospArray.get(x);
                                            // label is read without a has() check. A posp item
                                            // lacking label throws JSONException and stops the
                                            // parse.
                                            posp.mLabel = pospObject.getString("label");
                                            pospList.add(posp);
                                        }
                                        collinsEntryValues.mPosp = pospList;
                                    }

                                    if (enttyValuesObject.has("gramarinfo")) {
                                        JSONArray gramarinfoArray = enttyValuesObject.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> gramarinfoList = new ArrayList<>();
                                        for (int x = 0; x < gramarinfoArray.length(); x++) {
                                            Gramarinfo gramarinfoObject = new Gramarinfo();
                                            if (gramarinfoArray.getJSONObject(x).has("tran")) {
                                                gramarinfoObject.tran = gramarinfoArray.getJSONObject(x).getString("tran");
                                            }
                                            if (gramarinfoArray.getJSONObject(x).has("type")) {
                                                gramarinfoObject.type = gramarinfoArray.getJSONObject(x).getString("type");
                                            }
                                            if (gramarinfoArray.getJSONObject(x).has("label")) {
                                                gramarinfoObject.label = gramarinfoArray.getJSONObject(x).getString("label");
                                            }
                                            gramarinfoList.add(gramarinfoObject);
                                        }
                                        collinsEntryValues.mGramarinfo = gramarinfoList;
                                    }

                                    if (enttyValuesObject.has("mean_type")) {
                                        JSONArray meanTypeArray = enttyValuesObject.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> valuesMeanTypeArrayList = new ArrayList<>();
                                        for (int x = 0; x < meanTypeArray.length(); x++) {
                                            ValuesMeanType valuesMeanType = new ValuesMeanType();
                                            JSONObject meanTPyeObject = (JSONObject) meanTypeArray.get(x);
                                            if (meanTPyeObject.has("info_type")) {
                                                valuesMeanType.mInfoType = meanTPyeObject.getString("info_type");
                                            }
                                            if (meanTPyeObject.has("info_id")) {
                                                valuesMeanType.mInfoID = meanTPyeObject.getString("info_id");
                                            }

                                            if (meanTPyeObject.has("example")) {
                                                ArrayList<Example> examplesList = new ArrayList<>();
                                                JSONArray exampleArray = meanTPyeObject.getJSONArray("example");
                                                for (int y = 0; y < exampleArray.length(); y++) {
                                                    Example example = new Example();
                                                    JSONObject exampleObject = (JSONObject) exampleArray.get(y);
                                                    if (exampleObject.has("example_id")) {
                                                        example.mExampleId = exampleObject.getString("example_id");
                                                    }

                                                    if (exampleObject.has("tts_size")) {
                                                        example.mTTsSize = exampleObject.getString("tts_size");
                                                    }

                                                    if (exampleObject.has("tran")) {
                                                        example.mTran = exampleObject.getString("tran");
                                                    }

                                                    if (exampleObject.has("ex")) {
                                                        example.mEx = exampleObject.getString("ex");
                                                    }

                                                    if (exampleObject.has("tts_mp3")) {
                                                        example.mTTsMp3 = exampleObject.getString("tts_mp3");
                                                    }
                                                    examplesList.add(example);
                                                }
                                                valuesMeanType.mExample = examplesList;
                                            }
                                            valuesMeanTypeArrayList.add(valuesMeanType);
                                        }
                                        collinsEntryValues.mValuesMeanType = valuesMeanTypeArrayList;
                                    }
                                    collinsEntryValuesList.add(collinsEntryValues);
                                }
                                entry.mCollinsEntryValues = collinsEntryValuesList;
                                CollinsEntryList.add(entry);
                            }
                        }
                    }

                    collins.mEntry = CollinsEntryList;
                    mDictResult.collins = collins;
                }

                //from
                if (dictObject.has("from")) {
                    mDictResult.from = dictObject.getString("from");
                }

                //lang
                if (dictObject.has("lang")) {
                    mDictResult.lang = dictObject.getInt("lang");
                }

                //zdict
                if (dictObject.has("zdict")) {
                    // As with edict, an empty zdict value is skipped.
                    if (!dictObject.get("zdict").toString().equals("")) {
                        JSONObject dictObjet = dictObject.getJSONObject("zdict");
                        ZDict zdict = new ZDict();
                        // simple is attached to zdict only when simple.means exists. A chenyu
                        // value without means is read but never stored.
                        Simple simple = new Simple();
                        if (dictObjet.has("word")) {
                            zdict.mWord = dictObjet.getString("word");
                        }

                        if (dictObjet.has("simple")) {
                            JSONObject simpleObject = dictObjet.getJSONObject("simple");
                            if (simpleObject.has("chenyu")) {
                                simple.chenyu = simpleObject.getString("chenyu");
                            }
                            if (simpleObject.has("means")) {
                                JSONArray meansArray = simpleObject.getJSONArray("means");
                                ArrayList<Means> meansList = new ArrayList<>();
                                for (int i = 0; i < meansArray.length(); i++) {
                                    JSONObject meansObject = (JSONObject) meansArray.get(i);
                                    Means means = new Means();
                                    if (meansObject.has("pinyin")) {
                                        means.pinyin = meansObject.getString("pinyin");
                                    }

                                    if (meansObject.has("exp")) {
                                        ArrayList<Exp> expList = new ArrayList<>();
                                        JSONArray expArray = meansObject.getJSONArray("exp");
                                        for (int j = 0; j < expArray.length(); j++) {
                                            JSONObject expObject = (JSONObject) expArray.get(j);
                                            Exp exp = new Exp();
                                            // A new des list is made for each exp, so entries from
                                            // different exp items never mix.
                                            ArrayList<Des> desList = new ArrayList<>();
                                            if (expObject.has("pos")) {
                                                exp.pos = expObject.getString("pos");
                                            }
                                            if (expObject.has("des")) {
                                                JSONArray desArray = expObject.getJSONArray("des");
                                                for (int x = 0; x < desArray.length(); x++) {
                                                    Des des = new Des();
                                                    JSONObject desObject = (JSONObject) desArray.get(x);
                                                    if (desObject.has("main")) {
                                                        des.main = desObject.getString("main");
                                                    }

                                                    if (desObject.has("sub")) {
                                                        JSONArray subArray = desObject.getJSONArray("sub");
                                                        ArrayList<String> subList = new ArrayList<String>();
                                                        for (int y = 0; y < subArray.length(); y++) {
                                                            subList.add((String) subArray.get(y));
                                                        }
                                                        des.sub = subList;
                                                        // In the simple branch a des is listed only when it
                                                        // has sub. The detail branch below lists every des.
                                                        desList.add(des);
                                                    }
                                                }
                                            }
                                            exp.des = desList;
                                            expList.add(exp);
                                        }
                                        means.exp = expList;
                                    }
                                    meansList.add(means);
                                }
                                simple.means = meansList;
                                zdict.mSimple = simple;
                            }
                        }

                        if (dictObjet.has("detail")) {
                            Detail detail = new Detail();
                            JSONObject detailObject = dictObjet.getJSONObject("detail");
                            if (detailObject.has("chenyu")) {
                                detail.chenyu = detailObject.getString("chenyu");
                            }

                            if (detailObject.has("means")) {
                                JSONArray meansArray = detailObject.getJSONArray("means");
                                ArrayList<Means> meansList = new ArrayList<>();
                                for (int j = 0; j < meansArray.length(); j++) {
                                    JSONObject meansObject = (JSONObject) meansArray.get(j);
                                    Means means = new Means();
                                    if (meansObject.has("pinyin")) {
                                        means.pinyin = meansObject.getString("pinyin");
                                    }

                                    if (meansObject.has("exp")) {
                                        JSONArray expArray = meansObject.getJSONArray("exp");
                                        ArrayList<Exp> expList = new ArrayList<>();
                                        for (int x = 0; x < expArray.length(); x++) {
                                            JSONObject expObject = (JSONObject) expArray.get(x);
                                            Exp exp = new Exp();
                                            ArrayList<Des> desList = new ArrayList<>();

                                            if (expObject.has("pos")) {
                                                exp.pos = expObject.getString("pos");
                                            }

                                            if (expObject.has("des")) {
                                                JSONArray desArray = expObject.getJSONArray("des");
                                                for (int y = 0; y < desArray.length(); y++) {
                                                    Des des = new Des();
                                                    JSONObject desObject = (JSONObject) desArray.get(y);
                                                    //main
                                                    if (desObject.has("main")) {
                                                        des.main = desObject.getString("main");
                                                    }

                                                    //sub
                                                    if (desObject.has("sub")) {
                                                        JSONArray subArray = desObject.getJSONArray("sub");
                                                        ArrayList<String> subList = new ArrayList<>();
                                                        for (int z = 0; z < subArray.length(); z++) {
                                                            subList.add((String) subArray.get(z));
                                                        }
                                                        des.sub = subList;
                                                    }
                                                    desList.add(des);
                                                }
                                            }
                                            exp.des = desList;
                                            expList.add(exp);
                                        }
                                        means.exp = expList;
                                        // In the detail branch a meaning is listed only when it
                                        // has exp.
                                        meansList.add(means);
                                    }
                                }
                                detail.means = meansList;
                                zdict.mDetail = detail;
                            }
                        }
                        mDictResult.zdict = zdict;
                    }
                }

                //Simples_means
                if (dictObject.has("simple_means")) {
                    SimpleMeans simpleMeans = new SimpleMeans();
                    // exchanges is created up front but attached only when the exchange key
                    // exists.
                    Exchanges exchanges = new Exchanges();
                    JSONObject dictSimpleMeansObject = dictObject.getJSONObject("simple_means");

                    if (dictSimpleMeansObject.has("word_name")) {
                        simpleMeans.mWordName = dictSimpleMeansObject.getString("word_name");
                    }

                    if (dictSimpleMeansObject.has("from")) {
                        simpleMeans.from = dictSimpleMeansObject.getString("from");
                    }

                    if (dictSimpleMeansObject.has("word_means")) {
                        JSONArray wordMeansArray = dictSimpleMeansObject.getJSONArray("word_means");
                        String[] wordMeans = new String[wordMeansArray.length()];
                        for (int i = 0; i < wordMeansArray.length(); i++) {
                            // The casts require word_means and items to be arrays of strings.
                            wordMeans[i] = (String) wordMeansArray.get(i);
                        }

                        simpleMeans.mWordMeans = wordMeans;
                    }

                    if (dictSimpleMeansObject.has("items")) {
                        JSONArray itemsArray = dictSimpleMeansObject.getJSONArray("items");
                        String[] items = new String[itemsArray.length()];
                        for (int i = 0; i < itemsArray.length(); i++) {
                            items[i] = (String) itemsArray.get(i);
                        }
                        simpleMeans.mItems = items;
                    }

                    if (dictSimpleMeansObject.has("exchange")) {
                        JSONObject exchangeObject = dictSimpleMeansObject.getJSONObject("exchange");

                        if (exchangeObject.has("word_third")) {
                            exchanges.mWordThird = exchangeObject.getString("word_third");
                        }

                        if (exchangeObject.has("word_done")) {
                            exchanges.mWordDone = exchangeObject.getString("word_done");
                        }

                        if (exchangeObject.has("word_pl")) {
                            exchanges.mWordPl = exchangeObject.getString("word_pl");
                        }

                        if (exchangeObject.has("word_est")) {
                            exchanges.mWordEst = exchangeObject.getString("word_est");
                        }

                        if (exchangeObject.has("word_ing")) {
                            exchanges.mWordIng = exchangeObject.getString("word_ing");
                        }

                        if (exchangeObject.has("word_er")) {
                            exchanges.mWordEr = exchangeObject.getString("word_er");
                        }

                        if (exchangeObject.has("word_past")) {
                            exchanges.mWordPast = exchangeObject.getString("word_past");
                        }

                        simpleMeans.mExchanges = exchanges;
                    }

                    if (dictSimpleMeansObject.has("tags")) {
                        Tags tags = new Tags();

                        JSONObject tagsObject = dictSimpleMeansObject.getJSONObject("tags");
                        if (tagsObject.has("core")) {
                            JSONArray coreArray = tagsObject.getJSONArray("core");
                            String[] core = new String[coreArray.length()];

                            for (int i = 0; i < coreArray.length(); i++) {
                                core[i] = (String) coreArray.get(i);
                            }

                            tags.mCore = core;
                        }

                        if (tagsObject.has("other")) {
                            JSONArray otherArray = tagsObject.getJSONArray("other");
                            String[] other = new String[otherArray.length()];

                            for (int i = 0; i < otherArray.length(); i++) {
                                other[i] = (String) otherArray.get(i);
                            }
                            tags.mOther = other;
                        }

                        simpleMeans.mTags = tags;
                    }


                    if (dictSimpleMeansObject.has("symbols")) {
                        JSONArray symbolsArray = dictSimpleMeansObject.getJSONArray("symbols");

                        // All symbols of this response go into the shared SymbolsList. Parts are
                        // collected per symbol in PartsList.
                        for (int i = 0; i < symbolsArray.length(); i++) {
                            JSONObject symbolsObject = (JSONObject) symbolsArray.get(i);
                            ArrayList<Parts> PartsList = new ArrayList<>();
                            Symbols symbols = new Symbols();

                            if (symbolsObject.has("symbol_mp3")) {
                                symbols.symbol_mp3 = symbolsObject.getString("symbol_mp3");
                            }

                            // word_symbol selects the layout. With it, parts carry part_name and
                            // nested mean objects. Without it, the phonetic fields are read and
                            // parts carry part plus plain string means.
                            if (symbolsObject.has("word_symbol")) {
                                symbols.mWorldSymbol = symbolsObject.getString("word_symbol");
                                // In this layout parts is read only when word_symbol is present.
                                if (symbolsObject.has("parts")) {
                                    JSONArray PartsListArray = symbolsObject.getJSONArray("parts");

                                    for (int j = 0; j < PartsListArray.length(); j++) {
                                        Parts parts = new Parts();
                                        JSONObject PartsListObject = (JSONObject) PartsListArray.get(j);
                                        if (PartsListObject.has("part_name")) {
                                            parts.mPartName = PartsListObject.getString("part_name");
                                        }

                                        if (PartsListObject.has("means")) {
                                            JSONArray meanArray = PartsListObject.getJSONArray("means");
                                            ArrayList<DetailMeans> detailMeansList = new ArrayList<>();
                                            for (int x = 0; x < meanArray.length(); x++) {
                                                DetailMeans detailMeans = new DetailMeans();
                                                JSONObject detailMeansObject = (JSONObject) meanArray.get(x);
                                                if (detailMeansObject.has("beg_end")) {
                                                    detailMeans.beg_end = detailMeansObject.getString("beg_end");
                                                }

                                                if (detailMeansObject.has("has_mean")) {
                                                    detailMeans.has_mean = detailMeansObject.getString("has_mean");
                                                }

                                                if (detailMeansObject.has("text")) {
                                                    detailMeans.text = detailMeansObject.getString("text");
                                                }

                                                if (detailMeansObject.has("part")) {
                                                    detailMeans.part = detailMeansObject.getString("part");
                                                }

                                                if (detailMeansObject.has("exp")) {
                                                    detailMeans.exp = detailMeansObject.getString("exp");
                                                }

                                                if (detailMeansObject.has("word_mean")) {
                                                    detailMeans.word_mean = detailMeansObject.getString("word_mean");
                                                }

                                                if (detailMeansObject.has("split")) {
                                                    // split is read as an int. A non-numeric value
                                                    // throws JSONException.
                                                    detailMeans.split = detailMeansObject.getInt("split");
                                                }

                                                if (detailMeansObject.has("means")) {
                                                    ArrayList<String> meanList = new ArrayList<>();
                                                    JSONArray meansArray = detailMeansObject.getJSONArray("means");
                                                    for (int y = 0; y < meansArray.length(); y++) {
                                                        meanList.add((String) meansArray.get(y));
                                                    }
                                                    detailMeans.means = meanList;
                                                }
                                                detailMeansList.add(detailMeans);
                                            }
                                            parts.mDetailMeans = detailMeansList;
                                        }
                                        PartsList.add(parts);
                                    }
                                    symbols.mParts = PartsList;
                                }
                            } else {
                                if (symbolsObject.has("ph_am_mp3")) {
                                    symbols.mPhAmMp3 = symbolsObject.getString("ph_am_mp3");
                                }

                                if (symbolsObject.has("ph_am")) {
                                    symbols.mPhAm = symbolsObject.getString("ph_am");
                                }

                                if (symbolsObject.has("ph_en_mp3")) {
                                    symbols.mPhEnMp3 = symbolsObject.getString("ph_en_mp3");
                                }

                                if (symbolsObject.has("ph_en")) {
                                    symbols.mPhEn = symbolsObject.getString("ph_en");
                                }

                                if (symbolsObject.has("ph_other")) {
                                    symbols.mPhOther = symbolsObject.getString("ph_other");
                                }

                                if (symbolsObject.has("ph_tts_mp3")) {
                                    symbols.mPhTTSMp3 = symbolsObject.getString("ph_tts_mp3");
                                }

                                if (symbolsObject.has("parts")) {
                                    JSONArray PartsListArray = symbolsObject.getJSONArray("parts");
                                    for (int j = 0; j < PartsListArray.length(); j++) {
                                        Parts parts = new Parts();
                                        JSONObject PartObject = (JSONObject) PartsListArray.get(j);
                                        if (PartObject.has("part")) {
                                            parts.mPart = PartObject.getString("part");
                                        }

                                        if (PartObject.has("means")) {
                                            JSONArray meanadPartArray = PartObject.getJSONArray("means");
                                            ArrayList<String> meanList = new ArrayList<>();
                                            for (int z = 0; z < meanadPartArray.length(); z++) {
                                                meanList.add((String) meanadPartArray.get(z));
                                            }
                                            parts.mMeans = meanList;
                                        }
                                        PartsList.add(parts);
                                    }
                                    symbols.mParts = PartsList;
                                }
                            }
                            SymbolsList.add(symbols);
                        }
                        simpleMeans.mSymbols = SymbolsList;
                    }

                    // is_CRI is read as an int.
                    if (dictSimpleMeansObject.has("is_CRI")) {
                        simpleMeans.mIsCRI = dictSimpleMeansObject.getInt("is_CRI");
                    }

                    mDictResult.simple_means = simpleMeans;
                }

                //usecase
                if (dictObject.has("usecase")) {
                    Usecase usecase = new Usecase();
                    JSONObject usecaseObject = dictObject.getJSONObject("usecase");
                    if (usecaseObject.has("collocation")) {
                        Collocation collocation = new Collocation();
                        JSONObject collocationObject = usecaseObject.getJSONObject("collocation");
                        if (collocationObject.has("desc")) {
                            collocation.desc = collocationObject.getString("desc");
                        }

                        if (collocationObject.has("data")) {
                            ArrayList<UsecaseCollocationData> collocationDataList = new ArrayList<>();
                            JSONArray dataArray = collocationObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                UsecaseCollocationData usecaseCollocationData = new UsecaseCollocationData();
                                if (dataArray.getJSONObject(i).has("p")) {
                                    usecaseCollocationData.p = dataArray.getJSONObject(i).getString("p");
                                }
                                if (dataArray.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> usecaseCollocationDataExList = new ArrayList<>();
                                    JSONArray exArray = dataArray.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < exArray.length(); j++) {
                                        UsecaseCollocationDataEx usecaseCollocationDataEx = new UsecaseCollocationDataEx();
                                        if (exArray.getJSONObject(j).has("en")) {
                                            usecaseCollocationDataEx.en = exArray.getJSONObject(j).getString("en");
                                        }
                                        if (exArray.getJSONObject(j).has("zh")) {
                                            usecaseCollocationDataEx.zh = exArray.getJSONObject(j).getString("zh");
                                        }
                                        usecaseCollocationDataExList.add(usecaseCollocationDataEx);
                                    }
                                    usecaseCollocationData.ex = usecaseCollocationDataExList;
                                }
                                collocationDataList.add(usecaseCollocationData);
                            }
                            collocation.mUsecaseCollocationData = collocationDataList;
                        }
                        usecase.mCollocation = collocation;
                    }

                    if (usecaseObject.has("idiom")) {
                        ArrayList<Idiom> idiomList = new ArrayList<>();
                        JSONArray idiomArray = usecaseObject.getJSONArray("idiom");
                        for (int i = 0; i < idiomArray.length(); i++) {
                            Idiom idiom = new Idiom();
                            if (idiomArray.getJSONObject(i).has("p")) {
                                idiom.p = idiomArray.getJSONObject(i).getString("p");
                            }

                            if (idiomArray.getJSONObject(i).has("tag")) {
                                idiom.tag = idiomArray.getJSONObject(i).getString("tag");
                            }

                            if (idiomArray.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> idiomDataList = new ArrayList<>();
                                JSONArray idiomDataArray = idiomArray.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < idiomDataArray.length(); j++) {
                                    IdiomData idiomData = new IdiomData();
                                    if (idiomDataArray.getJSONObject(j).has("tag")) {
                                        idiomData.tag = idiomDataArray.getJSONObject(j).getString("tag");
                                    }
                                    if (idiomDataArray.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> idiomDataContentList = new ArrayList<>();
                                        JSONArray idiomDataContentArray = idiomDataArray.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < idiomDataContentArray.length(); k++) {
                                            IdiomDataContent idiomDataContent = new IdiomDataContent();
                                            if (idiomDataContentArray.getJSONObject(k).has("tag")) {
                                                idiomDataContent.tag = idiomDataContentArray.getJSONObject(k).getString("tag");
                                            }
                                            if (idiomDataContentArray.getJSONObject(k).has("enText")) {
                                                idiomDataContent.enText = idiomDataContentArray.getJSONObject(k).getString("enText");
                                            }
                                            if (idiomDataContentArray.getJSONObject(k).has("chText")) {
                                                idiomDataContent.chText = idiomDataContentArray.getJSONObject(k).getString("chText");
                                            }
                                            idiomDataContentList.add(idiomDataContent);
                                        }
                                        idiomData.mIdiomDataContent = idiomDataContentList;
                                    }
                                    idiomDataList.add(idiomData);
                                }
                                idiom.IdiomData = idiomDataList;
                            }
                            idiomList.add(idiom);
                        }
                        usecase.mIdiom = idiomList;
                    }
                    mDictResult.usecase = usecase;
                }

                //synonym
                if (dictObject.has("synonym")) {
                    ArrayList<Synonym> synonymArrayList = new ArrayList<>();
                    // synonym must be an array. An object here throws JSONException.
                    JSONArray synonumArray = dictObject.getJSONArray("synonym");
                    for (int i = 0; i < synonumArray.length(); i++) {
                        Synonym synonym = new Synonym();
                        if (synonumArray.getJSONObject(i).has("guide")) {
                            synonym.guide = synonumArray.getJSONObject(i).getString("guide");
                        }
                        if (synonumArray.getJSONObject(i).has("words")) {
                            JSONArray wordsArray = synonumArray.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> wordList = new ArrayList<>();
                            for (int j = 0; j < wordsArray.length(); j++) {
                                // toString() keeps non-string words as their JSON text.
                                wordList.add(wordsArray.get(j).toString());
                            }
                            synonym.words = wordList;
                        }

                        if (synonumArray.getJSONObject(i).has("synonyms")) {
                            ArrayList<SynonymData> synonymDataList = new ArrayList<>();
                            JSONArray symonymDataArray = synonumArray.getJSONObject(i).getJSONArray("synonyms");
                            for (int j = 0; j < symonymDataArray.length(); j++) {
                                SynonymData synonymData = new SynonymData();
                                if (symonymDataArray.getJSONObject(j).has("tips")) {
                                    synonymData.tips = symonymDataArray.getJSONObject(j).getString("tips");
                                }
                                if (symonymDataArray.getJSONObject(j).has("bx")) {
                                    synonymData.bx = symonymDataArray.getJSONObject(j).getString("bx");
                                }
                                if (symonymDataArray.getJSONObject(j).has("syn")) {
                                    SynonymDataSynWords synonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject symonymDataSynObject = symonymDataArray.getJSONObject(j).getJSONObject("syn");
                                    if (symonymDataSynObject.has("p")) {
                                        synonymDataSynWords.p = symonymDataSynObject.getString("p");
                                    }
                                    if (symonymDataSynObject.has("word")) {
                                        synonymDataSynWords.word = symonymDataSynObject.getString("word");
                                    }
                                    if (symonymDataSynObject.has("d")) {
                                        JSONArray symonymDataSynExplainArray = symonymDataSynObject.getJSONArray("d");
                                        ArrayList<String> symonymDataSynExplainList = new ArrayList<>();
                                        for (int k = 0; k < symonymDataSynExplainArray.length(); k++) {
                                            // getString on the array works for string items. Other
                                            // types throw JSONException.
                                            symonymDataSynExplainList.add(symonymDataSynExplainArray.getString(k));
                                        }
                                        synonymDataSynWords.mSynonymDataSynWordsExplain = symonymDataSynExplainList;
                                    }
                                    synonymData.mSynonymDataSynWords = synonymDataSynWords;
                                }

                                if (symonymDataArray.getJSONObject(j).has("ex")) {
                                    ArrayList<SynonymDataEx> synonymDataSynsList = new ArrayList<>();
                                    JSONArray symonymDataArraySynsExArray = symonymDataArray.getJSONObject(j).getJSONArray("ex");
                                    for (int k = 0; k < symonymDataArraySynsExArray.length(); k++) {
                                        SynonymDataEx synonymDataEx = new SynonymDataEx();
                                        if (symonymDataArraySynsExArray.getJSONObject(k).has("enText")) {
                                            synonymDataEx.enText = symonymDataArraySynsExArray.getJSONObject(k).getString("enText");
                                        }
                                        if (symonymDataArraySynsExArray.getJSONObject(k).has("chText")) {
                                            synonymDataEx.chText = symonymDataArraySynsExArray.getJSONObject(k).getString("chText");
                                        }
                                        synonymDataSynsList.add(synonymDataEx);
                                    }
                                    com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx = synonymDataSynsList;
                                }
                                synonymDataList.add(synonymData);
                            }
                            synonym.mSynonymData = synonymDataList;
                        }
                        synonymArrayList.add(synonym);
                    }
                    mDictResult.synonym = synonymArrayList;
                }

                //synthesize_means
                if (dictObject.has("synthesize_means")) {
                    SynthesizeMeans synthesizeMeans = new SynthesizeMeans();
                    JSONObject smObject = dictObject.getJSONObject("synthesize_means");
                    if (smObject.has("word_name")) {
                        synthesizeMeans.word_name = smObject.getString("word_name");
                    }

                    if (smObject.has("word_id")) {
                        synthesizeMeans.word_id = smObject.getString("word_id");
                    }

                    if (smObject.has("symbols")) {
                        ArrayList<SynthesizeSymbols> synthesizeSymbolsList = new ArrayList<>();
                        JSONArray symbosArray = smObject.getJSONArray("symbols");
                        for (int i = 0; i < symbosArray.length(); i++) {
                            SynthesizeSymbols synthesizeSymbols = new SynthesizeSymbols();
                            if (symbosArray.getJSONObject(i).has("symbol_id")) {
                                // symbol_id and word_id are read as ints here. The top-level
                                // synthesize word_id is read as a string.
                                synthesizeSymbols.symbol_id = symbosArray.getJSONObject(i).getInt("symbol_id");
                            }

                            if (symbosArray.getJSONObject(i).has("xg")) {
                                synthesizeSymbols.xg = symbosArray.getJSONObject(i).getString("xg");
                            }

                            if (symbosArray.getJSONObject(i).has("word_symbol")) {
                                synthesizeSymbols.word_symbol = symbosArray.getJSONObject(i).getString("word_symbol");
                            }

                            if (symbosArray.getJSONObject(i).has("word_id")) {
                                synthesizeSymbols.word_id = symbosArray.getJSONObject(i).getInt("word_id");
                            }

                            if (symbosArray.getJSONObject(i).has("cys")) {
                                ArrayList<CYSMeans> CYSMeansList = new ArrayList<>();
                                JSONArray cysArray = symbosArray.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < cysArray.length(); j++) {
                                    CYSMeans symCYSMeans = new CYSMeans();
                                    if (cysArray.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> PartsMeansList = new ArrayList<>();
                                        JSONArray meansArray = cysArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length(); k++) {
                                            SynthesizeSymbolsPartsMeans symPartsMeans = new SynthesizeSymbolsPartsMeans();

                                            // The mean entries under cys also read part_id. The
                                            // ones under parts do not.
                                            if (meansArray.getJSONObject(k).has("mean_id")) {
                                                symPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("part_id")) {
                                                symPartsMeans.part_id = meansArray.getJSONObject(k).getString("part_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("cy_id")) {
                                                symPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("word_mean")) {
                                                symPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }

                                            if (meansArray.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> Partsmeansljs = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int m = 0; m < ljsArray.length(); m++) {
                                                    SynthesizeSymbolsPartsMeansljs synthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(m).has("mean_id")) {
                                                        // Inside ljs, mean_id is an int, while on the
                                                        // enclosing mean it is a string.
                                                        synthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(m).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("lj_id")) {
                                                        synthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(m).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ls")) {
                                                        synthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(m).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ly")) {
                                                        synthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(m).getString("ly");
                                                    }
                                                    Partsmeansljs.add(synthesizeSymbolsPartsMeansljs);
                                                }
                                                symPartsMeans.ljs = Partsmeansljs;
                                            }
                                            PartsMeansList.add(symPartsMeans);
                                        }
                                        symCYSMeans.means = PartsMeansList;
                                    }
                                    CYSMeansList.add(symCYSMeans);
                                }
                                synthesizeSymbols.cys = CYSMeansList;
                            }

                            if (symbosArray.getJSONObject(i).has("parts")) {
                                ArrayList<SynthesizeSymbolsParts> synthesizeSymbolsPartsList = new ArrayList<>();
                                JSONArray synthesizeSymbolsPartsArray = symbosArray.getJSONObject(i).getJSONArray("parts");
                                for (int j = 0; j < synthesizeSymbolsPartsArray.length(); j++) {
                                    SynthesizeSymbolsParts synthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (synthesizeSymbolsPartsArray.getJSONObject(j).has("part_name")) {
                                        synthesizeSymbolsParts.part_name = synthesizeSymbolsPartsArray.getJSONObject(j).getString("part_name");
                                    }

                                    if (synthesizeSymbolsPartsArray.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> PartsMeansList = new ArrayList<>();
                                        JSONArray meansArray = synthesizeSymbolsPartsArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length(); k++) {
                                            SynthesizeSymbolsPartsMeans symPartsMeans = new SynthesizeSymbolsPartsMeans();

                                            if (meansArray.getJSONObject(k).has("mean_id")) {
                                                symPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("cy_id")) {
                                                symPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }

                                            if (meansArray.getJSONObject(k).has("word_mean")) {
                                                symPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }

                                            if (meansArray.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> Partsmeansljs = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int m = 0; m < ljsArray.length(); m++) {
                                                    SynthesizeSymbolsPartsMeansljs synthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(m).has("mean_id")) {
                                                        synthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(m).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("lj_id")) {
                                                        synthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(m).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ls")) {
                                                        synthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(m).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(m).has("ly")) {
                                                        synthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(m).getString("ly");
                                                    }
                                                    Partsmeansljs.add(synthesizeSymbolsPartsMeansljs);
                                                }
                                                symPartsMeans.ljs = Partsmeansljs;

                                            }
                                            PartsMeansList.add(symPartsMeans);
                                        }
                                        synthesizeSymbolsParts.means = PartsMeansList;
                                    }
                                    synthesizeSymbolsPartsList.add(synthesizeSymbolsParts);
                                }
                                synthesizeSymbols.parts = synthesizeSymbolsPartsList;
                            }
                            synthesizeSymbolsList.add(synthesizeSymbols);
                        }
                        synthesizeMeans.symbols = synthesizeSymbolsList;
                    }
                    mDictResult.synthesize_means = synthesizeMeans;
                }
            }

            // liju_result is handled only when it is an object. Its double value is required, and
            // a missing key throws JSONException.
            if (jsonObject != null && jsonObject.has("liju_result") && jsonObject.get("liju_result") instanceof JSONObject) {
                JSONObject lijuResultObject = (JSONObject) jsonObject.get("liju_result");
                Object double_entity = lijuResultObject.get("double");
                // double is re-parsed with Gson from its text form, so nested arrays can be walked
                // as JsonArray.
                JsonElement jsonelements = new JsonParser().parse(String.valueOf(double_entity));

                //判断是否是jsonarray类型
                if (jsonelements.isJsonArray()) {
                    //获取jsonarray对象
                    JsonArray jsonArray = jsonelements.getAsJsonArray();
                    ArrayList<LijuSentence> lijuList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        LijuSentence sentence = new LijuSentence();
                        SrcSentence srcSentence = new SrcSentence();
                        DestSentence destSentence = new DestSentence();

                        // An item with one element or fewer keeps empty source and target
                        // sentences. It is still added to the list, so positions line up with the
                        // response.
                        if (jsonArray.get(i).getAsJsonArray().size() > 1) {
                            //源语言
                            JsonArray srcArray = jsonArray.get(i).getAsJsonArray().get(0).getAsJsonArray();
                            StringBuilder strSrc = new StringBuilder();
                            for (int j = 0; j < srcArray.size(); j++) {
                                // Each token is an array whose first element is the word text.
                                // Tokens are joined with a trailing space unless the language is
                                // zh, so "a","b" becomes "a b " and Chinese stays unspaced.
                                strSrc.append(srcArray.get(j).getAsJsonArray().get(0).getAsString());
                                // mBaiduSrc and mBaiduDest must be set before parsing. Neither is
                                // assigned in this method, and a null value throws
                                // NullPointerException here.
                                if (!mBaiduSrc.equals("zh"))
                                    strSrc.append(" ");
                            }
                            srcSentence.mSentenceWord = strSrc.toString();

                            //目标语
                            JsonArray destArray = jsonArray.get(i).getAsJsonArray().get(1).getAsJsonArray();
                            StringBuilder strDest = new StringBuilder();
                            for (int j = 0; j < destArray.size(); j++) {
                                strDest.append(destArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduDest.equals("zh"))
                                    strDest.append(" ");
                            }
                            destSentence.mSentenceWord = strDest.toString();
                            // The third element is kept as raw JSON text, so a JSON string keeps
                            // its quotes.
                            sentence.mFrom = jsonArray.get(i).getAsJsonArray().get(2).toString();

                        }

                        sentence.mSrcSentence = srcSentence;
                        sentence.mDestSentence = destSentence;

                        lijuList.add(sentence);
                    }

                    mLijuResult.mLijuSentence = lijuList;

                    //tag
                    if (lijuResultObject.has("tag")) {
                        JSONArray tagArray = lijuResultObject.getJSONArray("tag");
                        ArrayList<String> tagList = new ArrayList<>();
                        for (int i = 0; i < tagArray.length(); i++) {
                            // The cast requires each tag to be a JSON string.
                            tagList.add((String) tagArray.get(i));
                        }
                        mLijuResult.mTag = tagList;
                    }

                    //single
                    if (lijuResultObject.has("single")) {
                        String single = lijuResultObject.getString("single");
                        mLijuResult.mSingle = single;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reaching this point means the input was a JSON object. It does not mean every section
        // parsed.
        return 1;
    }
}
