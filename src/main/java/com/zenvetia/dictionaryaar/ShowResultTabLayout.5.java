package com.zenvetia.dictionaryaar;

import com.google.android.material.tabs.TabLayout;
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
 * Tab layout that turns one JSON reply string into three result models: translation, dictionary
 * and example sentences. Each parse replaces all three models, so no data from an earlier reply is
 * carried into the next one.
 */
public class ShowResultTabLayout extends TabLayout {
    private TransResult mTransResult;
    private DictResult  mDictResult;
    private LijuResult  mLijuResult;

    private String mBaiduSrc;
    private String mBaiduDest;

    //解析百度返回的 JSON
    private void parserBaiduResultJson(String result){
        // obj stays null when the input is not a JSON object. The method then returns with fresh,
        // empty models.
        JSONObject obj = null;

        try {
            obj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The models are created before the null check. Callers therefore always get non-null
        // models, even after a failed parse.
        mTransResult = new TransResult();
        mDictResult  = new DictResult();
        mLijuResult = new LijuResult();

        if (obj == null){
            return;
        }

        // One try block covers every section. The first JSONException stops the parse, and
        // sections already filled in are kept. Runtime exceptions such as ClassCastException are
        // not caught here.
        try {
            if (obj.has("trans_result")){
                // This cast throws ClassCastException if "trans_result" is an array or a
                // primitive, and that exception is not caught below.
                JSONObject trans_result = (JSONObject)obj.get("trans_result");
                if (trans_result.has("from")){
                    mTransResult.from = trans_result.getString("from");
                }
                if (trans_result.has("to")){
                    mTransResult.to = trans_result.getString("to");
                }
                if (trans_result.has("domain")){
                    mTransResult.domain = trans_result.getString("domain");
                }
                if (trans_result.has("type")){
                    // getInt also accepts numeric strings such as "3". It throws JSONException for
                    // values that cannot be read as a number.
                    mTransResult.type = trans_result.getInt("type");
                }
                if (trans_result.has("status")){
                    mTransResult.status = trans_result.getInt("status");
                }

                if (trans_result.has("phonetic")){
                    ArrayList<Phonetic> mPhonetic = new ArrayList<>();
                    JSONArray phonetic = trans_result.getJSONArray("phonetic");
                    // Phonetic entries keep the order of the reply. A missing src_str or trg_str
                    // leaves that field at its default.
                    for (int i = 0; i < phonetic.length(); i++) {
                        Phonetic entry1 = new Phonetic();
                        JSONObject phonetic_temp = (JSONObject)phonetic.get(i);
                        if (phonetic_temp.has("src_str")) entry1.src_str = phonetic_temp.getString("src_str");
                        if (phonetic_temp.has("trg_str")) entry1.trg_str = phonetic_temp.getString("trg_str");
                        mPhonetic.add(entry1);
                    }
                    mTransResult.mPhonetic = mPhonetic;
                }

                if (trans_result.has("data")){
                    // The cast assumes "data" is an array. Anything else throws
                    // ClassCastException.
                    JSONArray array = (JSONArray)trans_result.get("data");
                    ArrayList<Data> mDataArrayList = new ArrayList<>();

                    for (int i = 0; i < array.length();i++){
                        Data entryData = new Data();
                        JSONObject obj0 = (JSONObject)array.getJSONObject(i);
                        if (obj0.has("dst")){
                            entryData.dst = obj0.getString("dst");
                        }

                        if (obj0.has("prefixWrap")){
                            entryData.prefixWrap = obj0.getInt("prefixWrap");
                        }

                        if (obj0.has("src")){
                            entryData.src = obj0.getString("src");
                        }

                        if (obj0.has("relation")){
                            JSONArray relation = obj0.getJSONArray("relation");
                            // The array is sized from the JSON length, so an empty "relation"
                            // gives a zero-length array, not null.
                            String[] strings = new String[relation.length()];
                            for (int i1 = 0;i1 < relation.length();i1++){
                                // getString turns non-string elements such as numbers into their
                                // text form, so relation holds only strings.
                                strings[i1] = relation.getString(i1);

                            }
                            entryData.relation = strings;
                        }

                        if (obj0.has("result")){
                            //类型不一样放在不同的if里面，因为JSONObject 和 JSONArray 都是 JSON 类型，所用判断使用哪种方式取出来使用的
                            //。如果OJBECT 和 ARRAY 同级的话获取如果类型是OBJECT用JSONArray取出来是不正确的，会出错的。
                            if (obj0.get("result") instanceof JSONArray){
                                    JSONArray resultArray = obj0.getJSONArray("result");
                                    String[] strings1 = new String[resultArray.length()];
                                    for (int i1 = 0; i1 < resultArray.length();i1++){
                                        strings1[i1] = resultArray.getString(i1);

                                    }
                                    entryData.result = strings1;
                            }

                        }

                        mDataArrayList.add(entryData);
                    }
                    mTransResult.data = mDataArrayList;
                }
            }


            // The instanceof check lets a non-object dict_result, such as an empty string or
            // array, skip the whole dictionary section without an exception.
            if (obj.has("dict_result") && (obj.get("dict_result") instanceof JSONObject)){
                JSONObject dict_result = (JSONObject)obj.get("dict_result");
                // These lists are created once per reply, not once per sub-dictionary. Every
                // symbol and Collins entry below appends to the same instance.
                ArrayList<Symbols> mSymbolsArrayList = new ArrayList<>();
                ArrayList<Parts> mPartsArrayList = new ArrayList<>();
                ArrayList<Entry> mEntryArrayList = new ArrayList<>();

                // An edict whose text form is empty is skipped. getJSONObject below still throws
                // JSONException for any other non-object value.
                if (dict_result.has("edict") && !dict_result.get("edict").toString().equals("")){
                    EDict edict = new EDict();
                    JSONObject edict0 = dict_result.getJSONObject("edict");
                    if (edict0.has("word")){
                        edict.word = edict0.getString("word");
                    }

                    if (edict0.has("item")){
                        ArrayList<EDictItem> mEDictItemArrayList = new ArrayList<>();
                        JSONArray item = edict0.getJSONArray("item");
                        for (int i = 0; i < item.length(); i++) {
                            EDictItem EDictItem = new EDictItem();
                            JSONObject item0 = item.getJSONObject(i);
                            if (item0.has("pos")){
                                EDictItem.pos = item0.getString("pos");
                            }

                            if (item0.has("tr_group")){
                                ArrayList<EDictItemTrGroup> EDictItemTrGroupList = new ArrayList<>();
                                JSONArray tr_group = item0.getJSONArray("tr_group");
                                for (int i1 = 0; i1 < tr_group.length(); i1++) {
                                    EDictItemTrGroup entryEDictItemTrGroup = new EDictItemTrGroup();

                                    if(tr_group.getJSONObject(i1).has("tr")){
                                        ArrayList<String> entryStringArrayList = new ArrayList<>();
                                        JSONArray tr = tr_group.getJSONObject(i1).getJSONArray("tr");
                                        for (int i2 = 0; i2 < tr.length(); i2++) {
                                            // The cast requires every element of "tr" to be a JSON
                                            // string. A number here throws ClassCastException,
                                            // which the catch below does not handle.
                                            entryStringArrayList.add((String) tr.get(i2));
                                        }
                                        entryEDictItemTrGroup.tr = entryStringArrayList;
                                    }

                                    if (tr_group.getJSONObject(i1).has("example")){
                                        ArrayList<String> entryStringArrayList = new ArrayList<>();
                                        JSONArray tr = tr_group.getJSONObject(i1).getJSONArray("example");
                                        for (int i2 = 0; i2 < tr.length(); i2++) {
                                            // The same String cast applies to the "example"
                                            // elements.
                                            entryStringArrayList.add((String) tr.get(i2));
                                        }
                                        entryEDictItemTrGroup.example = entryStringArrayList;
                                    }

                                    if (tr_group.getJSONObject(i1).has("similar_word")){
                                        ArrayList<String> entryStringArrayList = new ArrayList<>();
                                        JSONArray tr = tr_group.getJSONObject(i1).getJSONArray("similar_word");
                                        for (int i2 = 0; i2 < tr.length(); i2++) {
                                            // The same String cast applies to the "similar_word"
                                            // elements.
                                            entryStringArrayList.add((String)tr.get(i2));
                                        }
                                        entryEDictItemTrGroup.similar_word = entryStringArrayList;
                                    }
                                    EDictItemTrGroupList.add(entryEDictItemTrGroup);
                                }
                                EDictItem.mEDictItemTrGroup = EDictItemTrGroupList;
                            }
                            mEDictItemArrayList.add(EDictItem);
                        }
                        edict.mEDictItem = mEDictItemArrayList;
                    }
                    mDictResult.edict = edict;
                }

                // Unlike edict and zdict, oxford has no empty-string guard. A non-object "oxford"
                // throws JSONException and ends the whole parse.
                if (dict_result.has("oxford")){
                    OXFord oxford = new OXFord();
                    JSONObject oxford0 = dict_result.getJSONObject("oxford");
                    if (oxford0.has("entry")){
                        ArrayList<OXFordEntry> mEntryArrayList1 = new ArrayList<>();
                        JSONArray entry = oxford0.getJSONArray("entry");
                        // The Oxford tree is nested several levels deep and mostly repeats the
                        // keys "tag" and "data". What a level means comes from its position in the
                        // tree, not from its key name.
                        for (int i = 0; i < entry.length(); i++) {
                            OXFordEntry OXFordEntry = new OXFordEntry();
                            if (entry.getJSONObject(i).has("tag")){
                                OXFordEntry.tag = entry.getJSONObject(i).getString("tag");
                            }

                            if (entry.getJSONObject(i).has("name")){
                                OXFordEntry.name = entry.getJSONObject(i).getString("name");
                            }

                            if (entry.getJSONObject(i).has("data")){
                                JSONArray data = entry.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> OXFordEntryDataArrayList = new ArrayList<>();
                                for (int i1 = 0; i1 < data.length(); i1++) {
                                    OXFordEntryData OXFordEntryData = new OXFordEntryData();
                                    if (data.getJSONObject(i1).has("tag")){
                                        OXFordEntryData.tag = data.getJSONObject(i1).getString("tag");
                                    }

                                    if (data.getJSONObject(i1).has("data")){
                                        ArrayList<OXFordEntryDataData> OXFordEntryDataDataArrayList = new ArrayList<>();
                                        JSONArray entry_data_data = data.getJSONObject(i1).getJSONArray("data");
                                        for (int i2 = 0; i2 < entry_data_data.length(); i2++) {
                                            OXFordEntryDataData entryOXFordEntryDataData = new OXFordEntryDataData();

                                            if (entry_data_data.getJSONObject(i2).has("enText")){
                                                entryOXFordEntryDataData.enText = entry_data_data.getJSONObject(i2).getString("enText");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("chText")){
                                                entryOXFordEntryDataData.chText = entry_data_data.getJSONObject(i2).getString("chText");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("tag")){
                                                entryOXFordEntryDataData.tag = entry_data_data.getJSONObject(i2).getString("tag");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("n")){
                                                entryOXFordEntryDataData.n = entry_data_data.getJSONObject(i2).getInt("n");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("p")){
                                                entryOXFordEntryDataData.p = entry_data_data.getJSONObject(i2).getString("p");
                                            }

                                            if (entry_data_data.getJSONObject(i2).has("p_text")){
                                                entryOXFordEntryDataData.p_text = entry_data_data.getJSONObject(i2).getString("p_text");
                                            }

                                            // The third-level "data" array is read below twice:
                                            // once as category entries, and again per element as
                                            // example data.
                                            if (entry_data_data.getJSONObject(i2).has("data")){
                                                ArrayList<OXFordEntryCategoryDate> OXFordEntryCategoryDateArrayList = new ArrayList<>();
                                                JSONArray entry_data_data_data = entry_data_data.getJSONObject(i2).getJSONArray("data");

                                                     for (int i3 = 0; i3 < entry_data_data_data.length(); i3++) {
                                                         OXFordEntryCategoryDate entryOXFordEntryCategoryDate = new OXFordEntryCategoryDate();

                                                         if (entry_data_data_data.getJSONObject(i3).has("n")){
                                                             entryOXFordEntryCategoryDate.n = entry_data_data_data.getJSONObject(i3).getInt("n");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("tag")){
                                                             entryOXFordEntryCategoryDate.tag = entry_data_data_data.getJSONObject(i3).getString("tag");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("enText")){
                                                             entryOXFordEntryCategoryDate.enText = entry_data_data_data.getJSONObject(i3).getString("enText");
                                                         }

                                                         if (entry_data_data_data.getJSONObject(i3).has("chText")){
                                                             entryOXFordEntryCategoryDate.chText = entry_data_data_data.getJSONObject(i3).getString("chText");
                                                         }

                                                         // Each text goes through toString, so numbers and
                                                         // nested objects are kept as their JSON text rather
                                                         // than rejected.
                                                         if (entry_data_data_data.getJSONObject(i3).has("texts")){
                                                             ArrayList<String> entryStringArrayList = new ArrayList<>();
                                                             JSONArray texts = entry_data_data_data.getJSONObject(i3).getJSONArray("texts");
                                                             for (int i4 = 0; i4 < texts.length(); i4++) {
                                                                 entryStringArrayList.add(texts.get(i4).toString());
                                                             }
                                                             entryOXFordEntryCategoryDate.texts = entryStringArrayList;
                                                         }

                                                         // The "before" blocks under a category have the tag,
                                                         // then gr, then text layout, and the same shape is
                                                         // parsed again under each example entry.
                                                         if (entry_data_data_data.getJSONObject(i3).has("before")){
                                                             ArrayList<OXFordEntryDataBefore> OXFordEntryDataBeforeArrayList = new ArrayList<>();
                                                             JSONArray before = entry_data_data_data.getJSONObject(i3).getJSONArray("before");
                                                             for (int i4 = 0; i4 < before.length(); i4++) {
                                                                 OXFordEntryDataBefore entryOXFordEntryDataBefore = new OXFordEntryDataBefore();
                                                                 JSONObject before1 = before.getJSONObject(i4);
                                                                 if (before1.has("tag")){
                                                                     entryOXFordEntryDataBefore.tag = before1.getString("tag");
                                                                 }

                                                                 if (before1.has("data")){
                                                                     ArrayList<OXFordEntryDataBeforeContent> OXFordEntryDataBeforeContentArrayList = new ArrayList<>();
                                                                     JSONArray before_data = before1.getJSONArray("data");
                                                                     for (int i5 = 0; i5 < before_data.length(); i5++) {
                                                                         OXFordEntryDataBeforeContent entryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                         if (before_data.getJSONObject(i5).has("gr")){
                                                                             entryDataBeforeContent.gr = before_data.getJSONObject(i5).getString("gr");
                                                                         }

                                                                         if (before_data.getJSONObject(i5).has("data")){
                                                                             ArrayList<OXFordEntryDataBeforeContentText> OXFordEntryDataBeforeContentTextArrayList = new ArrayList<>();
                                                                             JSONArray before_gr_data = before_data.getJSONObject(i5).getJSONArray("data");
                                                                             for (int i6 = 0; i6 < before_gr_data.length(); i6++) {
                                                                                 OXFordEntryDataBeforeContentText entryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                 if (before_gr_data.getJSONObject(i6).has("text")){
                                                                                     entryDataBeforeContentText.text = before_gr_data.getJSONObject(i6).getString("text");
                                                                                 }
                                                                                 if (before_gr_data.getJSONObject(i6).has("hoverText")){
                                                                                     entryDataBeforeContentText.text = before_gr_data.getJSONObject(i6).getString("hoverText");
                                                                                 }

                                                                                 OXFordEntryDataBeforeContentTextArrayList.add(entryDataBeforeContentText);
                                                                             }
                                                                             entryDataBeforeContent.mOXFordEntryDataBeforeContentText = OXFordEntryDataBeforeContentTextArrayList;
                                                                         }

                                                                         OXFordEntryDataBeforeContentArrayList.add(entryDataBeforeContent);
                                                                     }

                                                                     entryOXFordEntryDataBefore.mOXFordEntryDatabeforeContent = OXFordEntryDataBeforeContentArrayList;
                                                                 }

                                                                 OXFordEntryDataBeforeArrayList.add(entryOXFordEntryDataBefore);
                                                             }

                                                             entryOXFordEntryCategoryDate.mOXFordEntryDatebefore = OXFordEntryDataBeforeArrayList;
                                                         }

                                                         // The same "data" key on a category element is read
                                                         // again here as example entries. An element that has
                                                         // "data" is therefore parsed in two shapes.
                                                         if (entry_data_data_data.getJSONObject(i3).has("data")){
                                                             ArrayList<OXFordEntryLiJuData> OXFordEntryLiJuDataArrayList = new ArrayList<>();
                                                             JSONArray li_ju_data = entry_data_data_data.getJSONObject(i3).getJSONArray("data");

                                                             for (int i5 = 0; i5 < li_ju_data.length(); i5++) {
                                                                 OXFordEntryLiJuData entryOXFordEntryLiJuData = new OXFordEntryLiJuData();
                                                                 if (li_ju_data.getJSONObject(i5).has("tag")){
                                                                     entryOXFordEntryLiJuData.tag = li_ju_data.getJSONObject(i5).getString("tag");
                                                                 }

                                                                if (li_ju_data.getJSONObject(i5).has("enText")){
                                                                    entryOXFordEntryLiJuData.enText = li_ju_data.getJSONObject(i5).getString("enText");
                                                                }

                                                                if (li_ju_data.getJSONObject(i5).has("chText")){
                                                                    entryOXFordEntryLiJuData.chText = li_ju_data.getJSONObject(i5).getString("chText");
                                                                }

                                                                if (li_ju_data.getJSONObject(i5).has("data")){
                                                                    ArrayList<OXFordEntryLiJuDataTitleData> entryOXFordEntryLiJuDataTitleDataArrayList = new ArrayList<>();
                                                                    JSONArray li_ju_data_data = li_ju_data.getJSONObject(i5).getJSONArray("data");
                                                                    for (int i6 = 0; i6 < li_ju_data_data.length(); i6++) {
                                                                        OXFordEntryLiJuDataTitleData entryOXFordEntryLiJuDataTitleData = new OXFordEntryLiJuDataTitleData();
                                                                        if (li_ju_data_data.getJSONObject(i6).has("tag")){
                                                                            entryOXFordEntryLiJuDataTitleData.tag = li_ju_data_data.getJSONObject(i6).getString("tag");
                                                                        }

                                                                        if (li_ju_data_data.getJSONObject(i6).has("data")){
                                                                            ArrayList<OXFordEntryLiJuDataTitleDataText> OXFordEntryLiJuDataTitleDataTextArrayList = new ArrayList<>();
                                                                            JSONArray li_ju_data_data_text = li_ju_data_data.getJSONObject(i6).getJSONArray("data");
                                                                            for (int i7 = 0; i7 < li_ju_data_data_text.length(); i7++) {
                                                                                OXFordEntryLiJuDataTitleDataText entryOXFordEntryLiJuDataTitleDataText = new OXFordEntryLiJuDataTitleDataText();
                                                                                if (li_ju_data_data_text.getJSONObject(i7).has("text")){
                                                                                    entryOXFordEntryLiJuDataTitleDataText.text = li_ju_data_data_text.getJSONObject(i7).getString("text");
                                                                                }

                                                                                if (li_ju_data_data_text.getJSONObject(i7).has("hoverText")){
                                                                                    entryOXFordEntryLiJuDataTitleDataText.hoverText = li_ju_data_data_text.getJSONObject(i7).getString("hoverText");
                                                                                }

                                                                                OXFordEntryLiJuDataTitleDataTextArrayList.add(entryOXFordEntryLiJuDataTitleDataText);
                                                                            }
                                                                            entryOXFordEntryLiJuDataTitleData.mOXFordEntryLiJuDataTitleDataText = OXFordEntryLiJuDataTitleDataTextArrayList;
                                                                        }

                                                                        entryOXFordEntryLiJuDataTitleDataArrayList.add(entryOXFordEntryLiJuDataTitleData);
                                                                    }
                                                                    com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData = entryOXFordEntryLiJuDataTitleDataArrayList;
                                                                }

                                                                if (li_ju_data.getJSONObject(i5).has("before")){
                                                                    ArrayList<OXFordEntryDataBefore> OXFordEntryDataBeforeArrayList = new ArrayList<>();
                                                                    JSONArray li_ju_data_before = li_ju_data.getJSONObject(i5).getJSONArray("before");
                                                                    for (int i6 = 0; i6 < li_ju_data_before.length(); i6++) {
                                                                        OXFordEntryDataBefore entryOXFordEntryDataBefore = new OXFordEntryDataBefore();
                                                                        JSONObject li_ju_data_before0 = li_ju_data_before.getJSONObject(i6);
                                                                        if (li_ju_data_before0.has("tag")){
                                                                            entryOXFordEntryDataBefore.tag = li_ju_data_before0.getString("tag");
                                                                        }

                                                                        if (li_ju_data_before0.has("data")){
                                                                            ArrayList<OXFordEntryDataBeforeContent> OXFordEntryDataBeforeContentArrayList = new ArrayList<>();
                                                                            JSONArray liju_before_data = li_ju_data_before0.getJSONArray("data");
                                                                            for (int i7 = 0; i7 < liju_before_data.length(); i7++) {
                                                                                OXFordEntryDataBeforeContent entryDataBeforeContent = new OXFordEntryDataBeforeContent();
                                                                                if (liju_before_data.getJSONObject(i7).has("gr")){
                                                                                    entryDataBeforeContent.gr = liju_before_data.getJSONObject(i7).getString("gr");
                                                                                }

                                                                                if (liju_before_data.getJSONObject(i7).has("data")){
                                                                                    ArrayList<OXFordEntryDataBeforeContentText> OXFordEntryDataBeforeContentTextArrayList = new ArrayList<>();
                                                                                    JSONArray before_gr_data = liju_before_data.getJSONObject(i7).getJSONArray("data");
                                                                                    for (int i8 = 0; i8 < before_gr_data.length(); i8++) {
                                                                                        OXFordEntryDataBeforeContentText entryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                        if (before_gr_data.getJSONObject(i8).has("text")){
                                                                                            entryDataBeforeContentText.text = before_gr_data.getJSONObject(i8).getString("text");
                                                                                        }
                                                                                        if (before_gr_data.getJSONObject(i8).has("hoverText")){
                                                                                            entryDataBeforeContentText.text = before_gr_data.getJSONObject(i8).getString("hoverText");
                                                                                        }

                                                                                        OXFordEntryDataBeforeContentTextArrayList.add(entryDataBeforeContentText);
                                                                                    }
                                                                                    entryDataBeforeContent.mOXFordEntryDataBeforeContentText = OXFordEntryDataBeforeContentTextArrayList;
                                                                                }

                                                                                OXFordEntryDataBeforeContentArrayList.add(entryDataBeforeContent);
                                                                            }
                                                                            entryOXFordEntryDataBefore.mOXFordEntryDatabeforeContent = OXFordEntryDataBeforeContentArrayList;
                                                                        }

                                                                        OXFordEntryDataBeforeArrayList.add(entryOXFordEntryDataBefore);
                                                                    }
                                                                    entryOXFordEntryLiJuData.mOXFordEntryDatebefore = OXFordEntryDataBeforeArrayList;

                                                                }

                                                                 OXFordEntryLiJuDataArrayList.add(entryOXFordEntryLiJuData);
                                                             }
                                                             com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData = OXFordEntryLiJuDataArrayList;
                                                         }

                                                         OXFordEntryCategoryDateArrayList.add(entryOXFordEntryCategoryDate);
                                                     }

                                                entryOXFordEntryDataData.mOXFordEntryCategoryDate = OXFordEntryCategoryDateArrayList;
                                            }
                                            OXFordEntryDataDataArrayList.add(entryOXFordEntryDataData);
                                        }
                                        OXFordEntryData.mOXFordEntryDataData = OXFordEntryDataDataArrayList;
                                    }

                                    OXFordEntryDataArrayList.add(OXFordEntryData);
                                }

                                OXFordEntry.mOXFordEntryData = OXFordEntryDataArrayList;
                            }

                            mEntryArrayList1.add(OXFordEntry);
                        }

                        oxford.mOXFordEntry = mEntryArrayList1;
                    }

                    mDictResult.oxford = oxford;
                }

                // Collins entries go into mEntryArrayList, which was created outside this branch.
                // collins.mEntry is assigned even when there is no "entry" key, and then it is an
                // empty list.
                if (dict_result.has("collins")){
                    Collins collins = new Collins();
                    JSONObject collins1 = dict_result.getJSONObject("collins");
                    if (collins1.has("word_name")){
                        collins.mWordName = collins1.getString("word_name");
                    }

                    if (collins1.has("frequence")){
                        // frequence and word_id are read as ints. Non-numeric values throw
                        // JSONException.
                        collins.mFrequence = collins1.getInt("frequence");
                    }

                    if (collins1.has("word_emphasize")){
                        collins.mWordEmphasize = collins1.getString("word_emphasize");
                    }

                    if (collins1.has("word_id")){
                        collins.mWordID = collins1.getInt("word_id");
                    }

                    if (collins1.has("entry")){
                        JSONArray entry = collins1.getJSONArray("entry");
                        for (int i = 0; i < entry.length(); i++) {
                            Entry CollinsEntry = new Entry();
                            // Each element of "entry" must be an object. Otherwise the cast throws
                            // ClassCastException.
                            JSONObject obj1 = (JSONObject)entry.get(i);
                            if (obj1.has("entry_id")){
                                CollinsEntry.mEntrID = obj1.getString("entry_id");
                            }

                            if (obj1.has("type")){
                                CollinsEntry.mType = obj1.getString("type");
                            }

                            if (obj1.has("value")){
                                JSONArray value = obj1.getJSONArray("value");
                                ArrayList<CollinsEntryValues> mCollinsEntryValuesArrayList = new ArrayList<>();
                                for (int i1 = 0; i1 < value.length(); i1++) {
                                    CollinsEntryValues CollinsEntryValues = new CollinsEntryValues();
                                    JSONObject obj2 = (JSONObject)value.get(i1);
                                    if (obj2.has("boxr_value")){
                                        CollinsEntryValues.mBoxrValue = obj2.getString("boxr_value");
                                    }

                                    if (obj2.has("tran")){
                                        CollinsEntryValues.mTran = obj2.getString("tran");
                                    }

                                    if (obj2.has("def")){
                                        CollinsEntryValues.mDef = obj2.getString("def");
                                    }

                                    if (obj2.has("mean_id")){
                                        CollinsEntryValues.mMeanID = obj2.getString("mean_id");
                                    }

                                    if (obj2.has("posp")){
                                        ArrayList<Posp> PospArrayList = new ArrayList<>();
                                        JSONArray posp = obj2.getJSONArray("posp");
                                        for (int i2 = 0; i2 < posp.length(); i2++) {
                                            Posp posp1 = new Posp();
                                            JSONObject obj3 = (JSONObject)posp.get(i2);
                                            // "label" is read without a has check, so a posp
                                            // element without a label throws JSONException and
                                            // stops the parse.
                                            posp1.mLabel = obj3.getString("label");
                                            PospArrayList.add(posp1);
                                        }
                                        CollinsEntryValues.mPosp = PospArrayList;
                                    }

                                    if (obj2.has("gramarinfo")){
                                        JSONArray gramarinfo = obj2.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> GramarinfoArrayList = new ArrayList<>();
                                        for (int i2 = 0; i2 < gramarinfo.length(); i2++) {
                                            Gramarinfo Gramarinfo = new Gramarinfo();
                                            if (gramarinfo.getJSONObject(i2).has("tran")){
                                                Gramarinfo.tran = gramarinfo.getJSONObject(i2).getString("tran");
                                            }

                                            if (gramarinfo.getJSONObject(i2).has("type")){
                                                Gramarinfo.type = gramarinfo.getJSONObject(i2).getString("type");
                                            }

                                            if (gramarinfo.getJSONObject(i2).has("label")){
                                                Gramarinfo.label = gramarinfo.getJSONObject(i2).getString("label");
                                            }
                                            GramarinfoArrayList.add(Gramarinfo);
                                        }

                                        CollinsEntryValues.mGramarinfo = GramarinfoArrayList;
                                    }

                                    if (obj2.has("mean_type")){
                                        JSONArray mean_type = obj2.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> entryArrayList = new ArrayList<>();
                                        for (int i3 = 0; i3 < mean_type.length(); i3++) {
                                            ValuesMeanType MeanType = new ValuesMeanType();
                                            JSONObject obj3 = (JSONObject)mean_type.get(i3);
                                            if (obj3.has("info_type")){
                                                MeanType.mInfoType = obj3.getString("info_type");
                                            }

                                            if (obj3.has("info_id")){
                                                MeanType.mInfoID = obj3.getString("info_id");
                                            }

                                            if (obj3.has("example")){
                                                ArrayList<Example> ExampleArrayList = new ArrayList<>();
                                                JSONArray example = obj3.getJSONArray("example");
                                                for (int i4 = 0; i4 < example.length(); i4++) {
                                                    Example Example = new Example();
                                                    JSONObject obj4 = (JSONObject)example.get(i4);
                                                    if (obj4.has("example_id")){
                                                        Example.mExampleId = obj4.getString("example_id");
                                                    }

                                                    if (obj4.has("tts_size")){
                                                        Example.mTTsSize = obj4.getString("tts_size");
                                                    }

                                                    if (obj4.has("tran")){
                                                        Example.mTran = obj4.getString("tran");
                                                    }

                                                    if (obj4.has("ex")){
                                                        Example.mEx = obj4.getString("ex");
                                                    }

                                                    if (obj4.has("tts_mp3")){
                                                        Example.mTTsMp3 = obj4.getString("tts_mp3");
                                                    }
                                                    ExampleArrayList.add(Example);
                                                }

                                                MeanType.mExample = ExampleArrayList;
                                            }


                                            entryArrayList.add(MeanType);
                                        }
                                        CollinsEntryValues.mValuesMeanType = entryArrayList;
                                    }


                                    mCollinsEntryValuesArrayList.add(CollinsEntryValues);
                                }

                                CollinsEntry.mCollinsEntryValues = mCollinsEntryValuesArrayList;

                                // An entry is added to the list only when it has a "value" array.
                                // Entries without one are dropped.
                                mEntryArrayList.add(CollinsEntry);
                            }
                        }
                    }

                    collins.mEntry = mEntryArrayList;
                    mDictResult.collins = collins;
                }

                if (dict_result.has("from")){
                    mDictResult.from = dict_result.getString("from");
                }

                if (dict_result.has("lang")){
                    mDictResult.lang = dict_result.getInt("lang");
                }

                // As with edict, a zdict whose text form is empty is skipped.
                if (dict_result.has("zdict") && !dict_result.get("zdict").toString().equals("")){
                    JSONObject zdict = dict_result.getJSONObject("zdict");

                    ZDict zDict = new ZDict();
                    // One Simple instance is shared for the whole zdict. It is attached only when
                    // "simple" has "means", so a lone "chenyu" is not stored.
                    Simple  mSimple = new Simple();

                    if (zdict.has("word")){
                        zDict.mWord = zdict.getString("word");//单词中文通用
                    }

                    if (zdict.has("simple")){
                        JSONObject obj1 = (zdict).getJSONObject("simple");
                        if(obj1.has("chenyu")){
                            mSimple.chenyu = obj1.getString("chenyu");//成语
                        }

                        if (obj1.has("means")){
                            JSONArray means = obj1.getJSONArray("means");
                            ArrayList<Means> mMeansArrayList = new ArrayList<>();
                            for (int i = 0; i < means.length();i++){
                                JSONObject obj2 = (JSONObject)means.get(i);
                                Means mMean = new Means();

                                if (obj2.has("pinyin")){
                                    mMean.pinyin = obj2.getString("pinyin");//拼音：例如劈柴：pī chái
                                }

                                if (obj2.has("exp")){
                                    ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                    JSONArray exp = obj2.getJSONArray("exp");
                                    for (int i1 = 0; i1<exp.length(); i1 ++){
                                        JSONObject obj3 = (JSONObject)exp.get(i1);

                                        Exp mExpEntry = new Exp();
                                        // The des list is created per exp, so an exp without "des"
                                        // still gets an empty, non-null list.
                                        ArrayList<Des> mDesArrayList = new ArrayList<>();
                                        if (obj3.has("pos")){
                                            mExpEntry.pos = obj3.getString("pos");
                                        }

                                        if (obj3.has("des")){
                                            JSONArray des = obj3.getJSONArray("des");
                                            for (int i2 = 0; i2<des.length();i2 ++){
                                                Des mDesEntry = new Des();
                                                JSONObject obj4 = (JSONObject)des.get(i2);

                                                if (obj4.has("main")){
                                                    mDesEntry.main = obj4.getString("main");
                                                }

                                                if (obj4.has("sub")){
                                                    JSONArray sub = obj4.getJSONArray("sub");
                                                    ArrayList<String> substring = new ArrayList<>();
                                                    for (int i3 = 0; i3 < sub.length();i3++){
                                                        // The cast to String requires every sub element to
                                                        // be a JSON string.
                                                        substring.add((String)sub.get(i3));
                                                    }

                                                    mDesEntry.sub = substring;
                                                    // In the simple section a Des is kept only when it
                                                    // has "sub". A Des with only "main" is not added.
                                                    mDesArrayList.add(mDesEntry);
                                                }

                                            }
                                        }
                                        mExpEntry.des = mDesArrayList;
                                        mExpArrayList.add(mExpEntry);
                                    }

                                    mMean.exp = mExpArrayList;
                                }

                                mMeansArrayList.add(mMean);
                            }

                            mSimple.means = mMeansArrayList;
                            zDict.mSimple = mSimple;
                        }
                    }

                    if (zdict.has("detail")){
                        Detail mDetail = new Detail();
                        JSONObject obj1 = (zdict).getJSONObject("detail");
                        if(obj1.has("chenyu")){

                            mDetail.chenyu = obj1.getString("chenyu");
                        }

                        // In the detail section, mDetail is attached to zDict only when "means" is
                        // present. A detail holding only "chenyu" is not stored.
                        if(obj1.has("means")){
                            JSONArray means = obj1.getJSONArray("means");
                            {
                                ArrayList<Means> mMeansArrayList = new ArrayList<>();
                                for (int i = 0; i < means.length(); i++){
                                    JSONObject obj2 = (JSONObject)means.get(i);
                                    Means mMeans = new Means();
                                    if (obj2.has("pinyin")){

                                        mMeans.pinyin = obj2.getString("pinyin");}

                                    if (obj2.has("exp")){
                                        ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                        JSONArray exp = obj2.getJSONArray("exp");
                                        for (int i1 = 0; i1<exp.length(); i1 ++){
                                            JSONObject obj3 = (JSONObject)exp.get(i1);
                                            Exp mExpEntry = new Exp();
                                            ArrayList<Des> entryArrayList = new ArrayList<>();
                                            if (obj3.has("pos")){

                                                mExpEntry.pos = obj3.getString("pos");
                                            }

                                            if (obj3.has("des")){
                                                JSONArray des = obj3.getJSONArray("des");
                                                for (int i2 = 0; i2<des.length();i2 ++){
                                                    Des mDes = new Des();
                                                    JSONObject obj4 = (JSONObject)des.get(i2);
                                                    if (obj4.has("main")){

                                                        mDes.main = obj4.getString("main");}

                                                    if (obj4.has("sub")){
                                                        JSONArray sub = obj4.getJSONArray("sub");
                                                        ArrayList<String> subString = new ArrayList<>();
                                                        for (int i3 = 0; i3 < sub.length();i3++){
                                                            subString.add((String)sub.get(i3));
                                                        }

                                                        mDes.sub = subString;}

                                                    // In the detail section every Des is added, whether
                                                    // or not it has "sub".
                                                    entryArrayList.add(mDes);
                                                }
                                            }
                                            mExpEntry.des = entryArrayList;
                                            mExpArrayList.add(mExpEntry);
                                        }

                                        mMeans.exp = mExpArrayList;
                                        // A Means is added only when it has "exp", so pinyin-only
                                        // entries are not kept in the detail list.
                                        mMeansArrayList.add(mMeans);
                                    }
                                }
                                mDetail.means = mMeansArrayList;

                            }

                            zDict.mDetail = mDetail;

                        }
                    }
                    //传回结果类装入新类
                    mDictResult.zdict = zDict;
                }

                if (dict_result.has("simple_means")){
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    // A single Exchanges object collects all word forms. It is attached only when
                    // "exchange" is present.
                    Exchanges mExchanges = new Exchanges();
                    JSONObject obj1 = (dict_result).getJSONObject("simple_means");
                    if (obj1.has("word_name")){
                        mSimpleMeans.mWordName = obj1.getString("word_name");//单词名
                    }

                    if (obj1.has("from")){
                        mSimpleMeans.from = obj1.getString("from");//词典来源
                    }

                    if (obj1.has("word_means")){
                        JSONArray wordMeans = obj1.getJSONArray("word_means");
                        // These arrays are sized from the JSON length. The String cast requires
                        // every element to be a JSON string.
                        String wordMeansString[] = new String[wordMeans.length()];
                        for (int i1 = 0; i1 < wordMeansString.length;i1++){
                            wordMeansString[i1] = (String)wordMeans.get(i1);
                        }

                        mSimpleMeans.mWordMeans = wordMeansString;
                    }

                    if (obj1.has("items")){
                        JSONArray items = obj1.getJSONArray("items");
                        String itemsString[] = new String[items.length()];
                        for (int i1 = 0; i1 < itemsString.length;i1++){
                            itemsString[i1] = (String)items.get(i1);
                        }

                        mSimpleMeans.mItems = itemsString;
                    }

                    if (obj1.has("exchange")){
                        JSONObject exchange = obj1.getJSONObject("exchange");
                        // Each word-form key is optional. Missing forms stay at their defaults, so
                        // the display must allow for unset fields.
                        if (exchange.has("word_third")){

                            mExchanges.mWordThird = exchange.getString("word_third");
                            //第三人称单数
                        }

                        if (exchange.has("word_done")){

                            mExchanges.mWordDone = exchange.getString("word_done");
                            //完成时态
                        }

                        if (exchange.has("word_pl")){

                            mExchanges.mWordPl = exchange.getString("word_pl");
                            //复数
                        }

                        if (exchange.has("word_est")){

                            mExchanges.mWordEst = exchange.getString("word_est");
                            //形容词或副词最高式
                        }

                        if (exchange.has("word_ing")){

                            mExchanges.mWordIng = exchange.getString("word_ing");
                            //现在分词
                        }
                        if (exchange.has("word_er")){

                            mExchanges.mWordEr = exchange.getString("word_er");
                            //形容词或副词比较式
                        }

                        if (exchange.has("word_past")){

                            mExchanges.mWordPast = exchange.getString("word_past");
                            //过去式
                        }


                        mSimpleMeans.mExchanges = mExchanges;
                    }

                    if (obj1.has("tags")){
                        Tags mTags = new Tags();
                        JSONObject tags = obj1.getJSONObject("tags");

                        if (tags.has("core")){
                            JSONArray core = tags.getJSONArray("core");
                            String coreString[] = new String[core.length()];
                            for (int i1 = 0; i1 < coreString.length;i1++){
                                coreString[i1] = (String)core.get(i1);
                            }

                            mTags.mCore = coreString;
                        }

                        if (tags.has("other")){
                            JSONArray other = tags.getJSONArray("other");
                            String otherString[] = new String[other.length()];
                            for (int i1 = 0; i1 < otherString.length;i1++){
                                otherString[i1] = (String)other.get(i1);
                            }

                            mTags.mOther = otherString;
                        }


                        mSimpleMeans.mTags = mTags;
                    }

                    if (obj1.has("symbols")){
                        JSONArray symbols = obj1.getJSONArray("symbols");
                        for (int i = 0; i < symbols.length(); i++) {
                            JSONObject symbol = (JSONObject) symbols.get(i);
                            Symbols mSymbolsEntry = new Symbols();

                            if (symbol.has("symbol_mp3")) {
                                mSymbolsEntry.symbol_mp3 = symbol.getString("symbol_mp3");
                            }


                            // The presence of "word_symbol" is treated as the marker for a Chinese
                            // source word. Its parts have part_name and structured means, and the
                            // phonetic fields below are skipped.
                            if (symbol.has("word_symbol")) {
                                mSymbolsEntry.mWorldSymbol = symbol.getString("word_symbol");

                                //中文解析
                                if (symbol.has("parts")){
                                    JSONArray part = symbol.getJSONArray("parts");
                                    for (int i1 = 0; i1 < part.length(); i1++) {
                                        JSONObject obj3 = (JSONObject) part.get(i1);
                                        // These parts are appended to mPartsArrayList, which is
                                        // created once per reply. Each symbol's mParts points at
                                        // that same list.
                                        Parts mPartsChinese = new Parts();

                                        if (obj3.has("part_name")) {
                                            mPartsChinese.mPartName = obj3.getString("part_name");
                                        }

                                        if (obj3.has("means")) {
                                            JSONArray means = obj3.getJSONArray("means");
                                            ArrayList<DetailMeans> mMeansArrayList = new ArrayList<>();
                                            for (int i2 = 0; i2 < means.length(); i2++) {
                                                DetailMeans mMeansEntry3 = new DetailMeans();
                                                JSONObject obj4 = (JSONObject) means.get(i2);
                                                if (obj4.has("beg_end")) {
                                                    mMeansEntry3.beg_end = obj4.getString("beg_end");
                                                }

                                                if (obj4.has("has_mean")) {
                                                    mMeansEntry3.has_mean = obj4.getString("has_mean");
                                                }

                                                if (obj4.has("text")) {
                                                    mMeansEntry3.text = obj4.getString("text");
                                                }

                                                if (obj4.has("part")) {
                                                    mMeansEntry3.part = obj4.getString("part");
                                                }

                                                if (obj4.has("exp")) {
                                                    mMeansEntry3.exp = obj4.getString("exp");
                                                }

                                                if (obj4.has("word_mean")) {
                                                    mMeansEntry3.word_mean = obj4.getString("word_mean");
                                                }

                                                if (obj4.has("split")) {
                                                    // "split" is an int, while the other meaning fields
                                                    // are strings.
                                                    mMeansEntry3.split = obj4.getInt("split");
                                                }

                                                if (obj4.has("means")) {
                                                    JSONArray means2 = obj4.getJSONArray("means");
                                                    ArrayList<String> stringArrayList = new ArrayList<>();
                                                    for (int i3 = 0; i3 < means2.length(); i3++) {
                                                        stringArrayList.add((String) means2.get(i3));
                                                    }
                                                    mMeansEntry3.means = stringArrayList;
                                                }

                                                mMeansArrayList.add(mMeansEntry3);
                                            }
                                            mPartsChinese.mDetailMeans = mMeansArrayList;
                                        }


                                        mPartsArrayList.add(mPartsChinese);

                                    }

                                    mSymbolsEntry.mParts = mPartsArrayList;
                                }

                            }else {

                                if (symbol.has("ph_am_mp3")) {
                                    mSymbolsEntry.mPhAmMp3 = symbol.getString("ph_am_mp3");
                                }

                                if (symbol.has("ph_am")) {
                                    mSymbolsEntry.mPhAm = symbol.getString("ph_am");
                                }

                                if (symbol.has("ph_en_mp3")) {
                                    mSymbolsEntry.mPhEnMp3 = symbol.getString("ph_en_mp3");
                                }

                                if (symbol.has("ph_en")) {
                                    mSymbolsEntry.mPhEn = symbol.getString("ph_en");
                                }

                                if (symbol.has("ph_other")) {
                                    mSymbolsEntry.mPhOther = symbol.getString("ph_other");
                                }

                                if (symbol.has("ph_tts_mp3")) {
                                    mSymbolsEntry.mPhTTSMp3 = symbol.getString("ph_tts_mp3");
                                }

                                //其它语言解析
                                if (symbol.has("parts")){
                                    JSONArray part = symbol.getJSONArray("parts");
                                    for (int i1 = 0; i1 < part.length(); i1++) {
                                        JSONObject obj3 = (JSONObject) part.get(i1);
                                        Parts mPartsOther = new Parts();

                                        if (obj3.has("part")) {
                                            mPartsOther.mPart = obj3.getString("part");
                                        }

                                        if (obj3.has("means")) {
                                            JSONArray means = obj3.getJSONArray("means");
                                            ArrayList<String> mMeaningArrayList = new ArrayList<>();
                                            for (int i2 = 0; i2 < means.length(); i2++) {
                                                // The cast requires each meaning to be a JSON
                                                // string.
                                                mMeaningArrayList.add((String) means.get(i2));

                                            }
                                            mPartsOther.mMeans = mMeaningArrayList;
                                        }

                                        mPartsArrayList.add(mPartsOther);

                                    }

                                    // This is the same reply-wide list as the Chinese branch,
                                    // shared by every symbol.
                                    mSymbolsEntry.mParts = mPartsArrayList;
                                }
                            }

                            mSymbolsArrayList.add(mSymbolsEntry);
                        }

                        // mSymbols is assigned the reply-wide list, which is empty when "symbols"
                        // is an empty array.
                        mSimpleMeans.mSymbols = mSymbolsArrayList;
                    }

                    if (obj1.has("is_CRI")){
                        // is_CRI is read as an int. getInt also accepts a numeric string.
                        mSimpleMeans.mIsCRI = obj1.getInt("is_CRI");
                    }

                    //将显示结果类内容装到新类
                    mDictResult.simple_means = mSimpleMeans;
                }

                if (dict_result.has("usecase")){
                    Usecase usecase = new Usecase();
                    JSONObject usecase1 = dict_result.getJSONObject("usecase");
                    if (usecase1.has("collocation")){
                        Collocation collocation = new Collocation();
                        JSONObject collocation1 = usecase1.getJSONObject("collocation");
                        if (collocation1.has("desc")){
                            collocation.desc = collocation1.getString("desc");
                        }

                        if (collocation1.has("data")){
                            ArrayList<UsecaseCollocationData> UsecaseCollocationDataArrayList = new ArrayList<>();
                            JSONArray data = collocation1.getJSONArray("data");
                            // Collocation data keeps the JSON order. Each element must be an
                            // object, or getJSONObject throws JSONException.
                            for (int i = 0; i < data.length(); i++) {
                                UsecaseCollocationData entryUsecaseCollocationData = new UsecaseCollocationData();

                                if (data.getJSONObject(i).has("p")){
                                    entryUsecaseCollocationData.p = data.getJSONObject(i).getString("p");
                                }

                                if (data.getJSONObject(i).has("ex")){
                                    ArrayList<UsecaseCollocationDataEx> UsecaseCollocationDataExArrayList = new ArrayList<>();
                                    JSONArray ex = data.getJSONObject(i).getJSONArray("ex");
                                    for (int i1 = 0; i1 < ex.length(); i1++) {
                                        UsecaseCollocationDataEx entryUsecaseCollocationDataEx = new UsecaseCollocationDataEx();
                                        if (ex.getJSONObject(i1).has("en")){
                                            entryUsecaseCollocationDataEx.en = ex.getJSONObject(i1).getString("en");
                                        }

                                        if (ex.getJSONObject(i1).has("zh")){
                                            entryUsecaseCollocationDataEx.zh = ex.getJSONObject(i1).getString("zh");
                                        }

                                        UsecaseCollocationDataExArrayList.add(entryUsecaseCollocationDataEx);
                                    }

                                    entryUsecaseCollocationData.ex = UsecaseCollocationDataExArrayList;
                                }

                                UsecaseCollocationDataArrayList.add(entryUsecaseCollocationData);
                            }

                            collocation.mUsecaseCollocationData = UsecaseCollocationDataArrayList;
                        }

                        usecase.mCollocation = collocation;
                    }

                    if (usecase1.has("idiom")){
                        ArrayList<Idiom> mIdiomArrayList = new ArrayList<>();
                        // "idiom" must be an array here, while "collocation" must be an object.
                        JSONArray idiom = usecase1.getJSONArray("idiom");
                        for (int i = 0; i < idiom.length(); i++) {
                            Idiom entryIdiom = new Idiom();

                            if (idiom.getJSONObject(i).has("p")){
                                entryIdiom.p = idiom.getJSONObject(i).getString("p");
                            }

                            if (idiom.getJSONObject(i).has("tag")){
                                entryIdiom.tag = idiom.getJSONObject(i).getString("tag");
                            }

                            if (idiom.getJSONObject(i).has("data")){
                                ArrayList<IdiomData> entryIdiomDataArrayList = new ArrayList<>();
                                JSONArray idiom_data = idiom.getJSONObject(i).getJSONArray("data");
                                for (int i1 = 0; i1 < idiom_data.length(); i1++) {
                                    IdiomData entryIdiomData = new IdiomData();

                                    if (idiom_data.getJSONObject(i1).has("tag")){
                                        entryIdiomData.tag = idiom_data.getJSONObject(i1).getString("tag");
                                    }

                                    if (idiom_data.getJSONObject(i1).has("data")){
                                        ArrayList<IdiomDataContent> entryIdiomDataContentArrayList = new ArrayList<>();
                                        JSONArray idiom_data_data = idiom_data.getJSONObject(i1).getJSONArray("data");
                                        for (int i2 = 0; i2 < idiom_data_data.length(); i2++) {
                                            IdiomDataContent entryIdiomDataContent = new IdiomDataContent();

                                            if (idiom_data_data.getJSONObject(i2).has("tag")){
                                                entryIdiomDataContent.tag = idiom_data_data.getJSONObject(i2).getString("tag");
                                            }

                                            if (idiom_data_data.getJSONObject(i2).has("enText")){
                                                entryIdiomDataContent.enText = idiom_data_data.getJSONObject(i2).getString("enText");
                                            }

                                            if (idiom_data_data.getJSONObject(i2).has("chText")){
                                                entryIdiomDataContent.chText = idiom_data_data.getJSONObject(i2).getString("chText");
                                            }

                                            entryIdiomDataContentArrayList.add(entryIdiomDataContent);
                                        }

                                        entryIdiomData.mIdiomDataContent = entryIdiomDataContentArrayList;
                                    }

                                    entryIdiomDataArrayList.add(entryIdiomData);
                                }

                                entryIdiom.IdiomData = entryIdiomDataArrayList;
                            }

                            mIdiomArrayList.add(entryIdiom);
                        }
                        usecase.mIdiom = mIdiomArrayList;
                    }

                    mDictResult.usecase = usecase;
                }

                if (dict_result.has("synonym")){
                    ArrayList<Synonym> mSynonymArrayList = new ArrayList<>();

                    // "synonym" is read as an array of groups. Each group may carry a guide, a
                    // word list and detailed synonym data.
                    JSONArray synonym1 = dict_result.getJSONArray("synonym");
                    for (int i = 0; i < synonym1.length(); i++) {
                        Synonym entrySynonym = new Synonym();

                        if (synonym1.getJSONObject(i).has("guide")){
                            entrySynonym.guide = synonym1.getJSONObject(i).getString("guide");
                        }

                        if (synonym1.getJSONObject(i).has("words")){
                            JSONArray wordstemp = synonym1.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            for (int i1 = 0; i1 < wordstemp.length(); i1++) {
                                // toString is used for words, so elements that are not strings are
                                // kept as text rather than rejected.
                                stringArrayList.add(wordstemp.get(i1).toString());
                            }

                            entrySynonym.words = stringArrayList;
                        }

                        if (synonym1.getJSONObject(i).has("synonyms")){
                            ArrayList<SynonymData> synonymDataArrayList = new ArrayList<>();
                            JSONArray synonym_data = synonym1.getJSONObject(i).getJSONArray("synonyms");
                            for (int i1 = 0; i1 < synonym_data.length(); i1++) {
                                SynonymData entrySynonymData = new SynonymData();

                                if (synonym_data.getJSONObject(i1).has("tips")){
                                    entrySynonymData.tips = synonym_data.getJSONObject(i1).getString("tips");
                                }

                                if (synonym_data.getJSONObject(i1).has("bx")){
                                    entrySynonymData.bx = synonym_data.getJSONObject(i1).getString("bx");
                                }

                                if (synonym_data.getJSONObject(i1).has("syn")){
                                    SynonymDataSynWords entrySynonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject syn = synonym_data.getJSONObject(i1).getJSONObject("syn");
                                    if (syn.has("p")){
                                        entrySynonymDataSynWords.p = syn.getString("p");
                                    }
                                    if (syn.has("word")){
                                        entrySynonymDataSynWords.word = syn.getString("word");
                                    }
                                    if (syn.has("d")){
                                        JSONArray explains = syn.getJSONArray("d");
                                        ArrayList<String> stringArrayList = new ArrayList<>();
                                        for (int i2 = 0; i2 < explains.length(); i2++) {
                                            // getString turns numeric explanation entries into
                                            // strings instead of throwing.
                                            stringArrayList.add(explains.getString(i2));
                                        }
                                        entrySynonymDataSynWords.mSynonymDataSynWordsExplain = stringArrayList;
                                    }
                                    entrySynonymData.mSynonymDataSynWords = entrySynonymDataSynWords;
                                }
                                if (synonym_data.getJSONObject(i1).has("ex")){
                                    ArrayList<SynonymDataEx> SynonymDataExArrayList = new ArrayList<>();
                                    JSONArray synEX = synonym_data.getJSONObject(i1).getJSONArray("ex");
                                    for (int i2 = 0; i2 < synEX.length(); i2++) {
                                        SynonymDataEx entrySynonymDataEx = new SynonymDataEx();
                                        if (synEX.getJSONObject(i2).has("enText")){
                                            entrySynonymDataEx.enText = synEX.getJSONObject(i2).getString("enText");
                                        }
                                        if (synEX.getJSONObject(i2).has("chText")){
                                            entrySynonymDataEx.chText = synEX.getJSONObject(i2).getString("chText");
                                        }
                                        SynonymDataExArrayList.add(entrySynonymDataEx);
                                    }
                                    com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx = SynonymDataExArrayList;
                                }

                                synonymDataArrayList.add(entrySynonymData);
                            }

                            entrySynonym.mSynonymData = synonymDataArrayList;
                        }

                        mSynonymArrayList.add(entrySynonym);
                    }

                    mDictResult.synonym = mSynonymArrayList;
                }

                // synthesize_means keeps its own symbol list. It does not share the reply-wide
                // symbol and part lists used by simple_means.
                if (dict_result.has("synthesize_means")){
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject synthesize_means = dict_result.getJSONObject("synthesize_means");
                    if (synthesize_means.has("word_name")){
                        mSynthesizeMeans.word_name = synthesize_means.getString("word_name");
                    }
                    if (synthesize_means.has("word_id")){
                        mSynthesizeMeans.word_id = synthesize_means.getString("word_id");
                    }
                    if (synthesize_means.has("symbols")){
                        ArrayList<SynthesizeSymbols> mSynthesizeArrayList = new ArrayList<>();
                        JSONArray symbols1 = synthesize_means.getJSONArray("symbols");
                        for (int i = 0; i < symbols1.length(); i++) {
                            SynthesizeSymbols entrySynthesizeSymbols = new SynthesizeSymbols();
                            if (symbols1.getJSONObject(i).has("symbol_id")){
                                // symbol_id and word_id are ints on a symbol, while the top-level
                                // word_id is read as a string. Mixing these up throws
                                // JSONException.
                                entrySynthesizeSymbols.symbol_id = symbols1.getJSONObject(i).getInt("symbol_id");
                            }
                            if (symbols1.getJSONObject(i).has("xg")){
                                entrySynthesizeSymbols.xg = symbols1.getJSONObject(i).getString("xg");
                            }
                            if (symbols1.getJSONObject(i).has("word_symbol")){
                                entrySynthesizeSymbols.word_symbol = symbols1.getJSONObject(i).getString("word_symbol");
                            }
                            if (symbols1.getJSONObject(i).has("word_id")){
                                entrySynthesizeSymbols.word_id = symbols1.getJSONObject(i).getInt("word_id");
                            }
                            // "cys" means carry a part_id, but "parts" means do not. Both are
                            // stored in SynthesizeSymbolsPartsMeans.
                            if (symbols1.getJSONObject(i).has("cys")){
                                ArrayList<CYSMeans> entryArraylist = new ArrayList<>();
                                JSONArray cys = symbols1.getJSONObject(i).getJSONArray("cys");
                                for (int i1 = 0; i1 < cys.length(); i1++) {
                                    CYSMeans mCYSMeans = new CYSMeans();
                                    if (cys.getJSONObject(i1).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> mSynthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray means = cys.getJSONObject(i1).getJSONArray("means");
                                        for (int i2 = 0; i2 < means.length(); i2++) {
                                            SynthesizeSymbolsPartsMeans entrySynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (means.getJSONObject(i2).has("mean_id")){
                                                entrySynthesizeSymbolsPartsMeans.mean_id = means.getJSONObject(i2).getString("mean_id");
                                            }
                                            if (means.getJSONObject(i2).has("part_id")){
                                                entrySynthesizeSymbolsPartsMeans.part_id = means.getJSONObject(i2).getString("part_id");
                                            }
                                            if (means.getJSONObject(i2).has("cy_id")){
                                                entrySynthesizeSymbolsPartsMeans.cy_id = means.getJSONObject(i2).getString("cy_id");
                                            }
                                            if (means.getJSONObject(i2).has("word_mean")){
                                                entrySynthesizeSymbolsPartsMeans.word_mean = means.getJSONObject(i2).getString("word_mean");
                                            }
                                            if (means.getJSONObject(i2).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> SynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljs = means.getJSONObject(i2).getJSONArray("ljs");
                                                for (int i3 = 0; i3 < ljs.length(); i3++) {
                                                    SynthesizeSymbolsPartsMeansljs entryParts = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljs.getJSONObject(i3).has("mean_id")){
                                                        // mean_id is an int in ljs entries but a string in
                                                        // the means that hold them.
                                                        entryParts.mean_id = ljs.getJSONObject(i3).getInt("mean_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("lj_id")){
                                                        entryParts.lj_id = ljs.getJSONObject(i3).getInt("lj_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ls")){
                                                        entryParts.ls = ljs.getJSONObject(i3).getString("ls");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ly")){
                                                        entryParts.ly = ljs.getJSONObject(i3).getString("ly");
                                                    }
                                                    SynthesizeSymbolsPartsMeansljsArrayList.add(entryParts);
                                                }
                                                entrySynthesizeSymbolsPartsMeans.ljs = SynthesizeSymbolsPartsMeansljsArrayList;
                                            }
                                            mSynthesizeSymbolsPartsMeansArrayList.add(entrySynthesizeSymbolsPartsMeans);
                                        }
                                        mCYSMeans.means = mSynthesizeSymbolsPartsMeansArrayList;
                                    }
                                    entryArraylist.add(mCYSMeans);
                                }
                                entrySynthesizeSymbols.cys = entryArraylist;
                            }
                            if (symbols1.getJSONObject(i).has("parts")){
                                ArrayList<SynthesizeSymbolsParts> mSynthesizeSymbolsPartsArrayList = new ArrayList<>();
                                JSONArray parts = symbols1.getJSONObject(i).getJSONArray("parts");
                                for (int i1 = 0; i1 < parts.length(); i1++) {
                                    SynthesizeSymbolsParts entrySynthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (parts.getJSONObject(i1).has("part_name")){
                                        entrySynthesizeSymbolsParts.part_name = parts.getJSONObject(i1).getString("part_name");
                                    }
                                    if (parts.getJSONObject(i1).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> entrySynthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray means = parts.getJSONObject(i1).getJSONArray("means");
                                        for (int i2 = 0; i2 < means.length(); i2++) {
                                            SynthesizeSymbolsPartsMeans entrySynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (means.getJSONObject(i2).has("mean_id")){
                                                entrySynthesizeSymbolsPartsMeans.mean_id = means.getJSONObject(i2).getString("mean_id");
                                            }
                                            if (means.getJSONObject(i2).has("cy_id")){
                                                entrySynthesizeSymbolsPartsMeans.cy_id = means.getJSONObject(i2).getString("cy_id");
                                            }
                                            if (means.getJSONObject(i2).has("word_mean")){
                                                entrySynthesizeSymbolsPartsMeans.word_mean = means.getJSONObject(i2).getString("word_mean");
                                            }
                                            if (means.getJSONObject(i2).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> entrySynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljs = means.getJSONObject(i2).getJSONArray("ljs");
                                                for (int i3 = 0; i3 < ljs.length(); i3++) {
                                                    SynthesizeSymbolsPartsMeansljs entryParts = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljs.getJSONObject(i3).has("mean_id")){
                                                        entryParts.mean_id = ljs.getJSONObject(i3).getInt("mean_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("lj_id")){
                                                        entryParts.lj_id = ljs.getJSONObject(i3).getInt("lj_id");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ls")){
                                                        entryParts.ls = ljs.getJSONObject(i3).getString("ls");
                                                    }
                                                    if (ljs.getJSONObject(i3).has("ly")){
                                                        entryParts.ly = ljs.getJSONObject(i3).getString("ly");
                                                    }
                                                    entrySynthesizeSymbolsPartsMeansljsArrayList.add(entryParts);
                                                }
                                                entrySynthesizeSymbolsPartsMeans.ljs = entrySynthesizeSymbolsPartsMeansljsArrayList;
                                            }
                                            entrySynthesizeSymbolsPartsMeansArrayList.add(entrySynthesizeSymbolsPartsMeans);
                                        }
                                        entrySynthesizeSymbolsParts.means = entrySynthesizeSymbolsPartsMeansArrayList;
                                    }
                                    mSynthesizeSymbolsPartsArrayList.add(entrySynthesizeSymbolsParts);
                                }
                                entrySynthesizeSymbols.parts = mSynthesizeSymbolsPartsArrayList;
                            }
                            mSynthesizeArrayList.add(entrySynthesizeSymbols);
                        }
                        mSynthesizeMeans.symbols = mSynthesizeArrayList;
                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }

            }
            //例句解析
            if (obj.has("liju_result") && (obj.get("liju_result") instanceof JSONObject)){
                JSONObject liju_result = (JSONObject)obj.get("liju_result");

                // The "double" field is parsed again with Gson rather than walked with org.json.
                // It is a nested array of arrays, and Gson's tree API reads it by position. If
                // "double" is absent, get throws JSONException and the outer catch skips the rest
                // of the example-sentence block.
                Object list = liju_result.get("double");
                // String.valueOf turns the org.json value back into JSON text for Gson. A JSON
                // null becomes "null", which is not an array, so the block below is skipped.
                JsonElement je = new JsonParser().parse(String.valueOf(list));
                if (je.isJsonArray()){
                    JsonArray jArray = je.getAsJsonArray();
                        ArrayList<LijuSentence> mLijuSentenceArrayList = new ArrayList<>();
                        for (int i = 0; i < jArray.size(); i++) {
                            LijuSentence mLijuSentece = new LijuSentence();
                            SrcSentence mSrcSentence = new SrcSentence();
                            DestSentence mDestSentence = new DestSentence();
                            // Only entries with at least two inner arrays get their sentences
                            // filled in. Any other entry still adds a LijuSentence with empty
                            // source and target objects, so the list keeps one element per entry
                            // of "double".
                            if ((jArray.get(i).getAsJsonArray()).size() > 1) {
                                StringBuilder mSrcString = new StringBuilder();
                                //源句子
                                JsonArray src = jArray.get(i).getAsJsonArray().get(0).getAsJsonArray();
                                for (int i1 = 0; i1 < src.size(); i1++) {
                                    mSrcString.append(src.get(i1).getAsJsonArray().get(0).getAsString());
                                    if (!mBaiduSrc.equals("zh")) {
                                        mSrcString.append(" ");
                                    }
                                }
                                mSrcSentence.mSentenceWord = mSrcString.toString();

                                StringBuilder mDestString = new StringBuilder();
                                //目标句子
                                JsonArray dest = jArray.get(i).getAsJsonArray().get(1).getAsJsonArray();
                                for (int i1 = 0; i1 < dest.size(); i1++) {
                                    mDestString.append(dest.get(i1).getAsJsonArray().get(0).getAsString());
                                    if (!mBaiduDest.equals("zh")) {
                                        mDestString.append(" ");
                                    }
                                }
                                mDestSentence.mSentenceWord = mDestString.toString();

                                // Element 2 is stored through toString, so a JSON string keeps its
                                // quote marks. The outer check allows entries of size 2, and for
                                // those this get throws IndexOutOfBoundsException, which the
                                // JSONException catch does not handle.
                                mLijuSentece.mFrom = jArray.get(i).getAsJsonArray().get(2).toString();
                            }
                            mLijuSentece.mSrcSentence = mSrcSentence;
                            mLijuSentece.mDestSentence = mDestSentence;

                            mLijuSentenceArrayList.add(mLijuSentece);
                        }

                    // The sentence list is stored even when it is empty. "tag" and "single" are
                    // read only inside this branch, so they are ignored when "double" is not an
                    // array.
                    mLijuResult.mLijuSentence = mLijuSentenceArrayList;

                    if (liju_result.has("tag")){
                        JSONArray tag = liju_result.getJSONArray("tag");
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        for (int i = 0; i < tag.length(); i++) {
                            // The cast to String throws ClassCastException for any non-string tag.
                            // That exception is not a JSONException, so it escapes this method.
                            stringArrayList.add((String)tag.get(i));
                        }
                        mLijuResult.mTag = stringArrayList;
                    }

                    if (liju_result.has("single")){
                        String single = liju_result.getString("single");
                        mLijuResult.mSingle = single;
                    }
                }
            }

        } catch (JSONException e) {
            // Parse errors are only logged. The models keep whatever was filled in before the
            // failing key.
            e.printStackTrace();
        }

}

}
