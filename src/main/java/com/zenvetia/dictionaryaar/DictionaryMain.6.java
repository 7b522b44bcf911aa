package com.zenvetia.dictionaryaar;

import android.app.Activity;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomData;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import java.util.ArrayList;
import java.util.List;

public class DictionaryMain {
    public StringBuilder mDictHtmlResult;
    public StringBuilder mTransHtmlResult;
    private DictResult mDictResult;
    private TransResult mTransResult;
    private LijuResult mLijuResult;
    private String mSimpleResult;
    private Activity mActivity;

    // 百度解析的結果轉為網頁
    private void combineDictResultBaidu() {
        if (mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");

            // 簡單翻譯
            if (mDictResult.simple_means != null) {
                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_simple_mean_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");

                String Phonetic = "";
                List<String> mleans = new ArrayList<>();
                for (int i = 0; i < mDictResult.simple_means.mSymbols.size(); i++) {
                    if (mDictResult.simple_means.mWordName != null) {
                        if (mDictResult.simple_means.mSymbols.get(i).mWorldSymbol != null) {
                            Phonetic = mDictResult.simple_means.mSymbols.get(i).mWorldSymbol;
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + mDictResult.simple_means.mWordName + " " + Phonetic + "</div>");
                        } else {
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + mDictResult.simple_means.mWordName + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(i).mPhAm != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_am\">" + mDictResult.simple_means.mSymbols.get(i).mPhAm + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(i).mPhEn != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_en\">" + mDictResult.simple_means.mSymbols.get(i).mPhEn + "</div>");
                        }
                        mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                    }

                    for (int ii = 0; ii < mDictResult.simple_means.mSymbols.get(i).mParts.size(); ii++) {
                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPart != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPart + "</div>");
                        } else if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPartName != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mPartName + "</div>");
                        }
                        boolean mean_flag = false;
                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans != null) {
                            String mean = "";
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.size(); k++) {
                                String word_mean = mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).word_mean;
                                if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).text != null) {
                                    if (mean.equals("")) {
                                        mean = mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).text;
                                    } else {
                                        mean = mean + "," + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).text;
                                    }
                                    mean_flag = true;
                                } else {
                                    if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means != null) {
                                        for (int k1 = 0; k1 < mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means.size(); k1++) {
                                            if (mean.equals("")) {
                                                mean = mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means.get(k1);
                                            } else {
                                                mean = mean + "," + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mDetailMeans.get(k).means.get(k1);
                                            }
                                        }
                                    }
                                    mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                                    mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                }
                            }
                            if (mean_flag == true) {
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        } else if (mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mMeans != null) {
                            String mean = "";
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mMeans.size(); k++) {
                                mean = mean + mDictResult.simple_means.mSymbols.get(i).mParts.get(ii).mMeans.get(k) + ",";
                            }
                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }
                if (mDictResult.simple_means.from != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }

            // 百科解釋
            if (mDictResult.synthesize_means != null) {
                mDictHtmlResult.append("<div class=\"synthesize_means\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_synthesize_means_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.synthesize_means.symbols != null) {
                    for (int i = 0; i < mDictResult.synthesize_means.symbols.size(); i++) {
                        if (mDictResult.synthesize_means.symbols.get(i).cys != null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).cys.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means != null) {
                                    for  (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.size(); k++) {
                                        if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).word_mean != null) {
                                            mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).word_mean + "</div>");
                                            if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs != null) {
                                                for  (int l = 0; l < mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.size(); l++) {
                                                    if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ly!= null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" + mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ly + "</div>");
                                                    }
                                                    if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ls!= null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" + mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k).ljs.get(l).ls + "</div>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (mDictResult.synthesize_means.symbols.get(i).parts!= null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).parts.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name!= null) {
                                    mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name + "</div>");
                                }
                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means!= null) {
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                                    for  (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.size(); k++) {
                                        if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).word_mean != null) {
                                            mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).word_mean + "</li>");
                                        }
                                        if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs != null) {
                                            for  (int l = 0; l < mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.size(); l++) {
                                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ly!= null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ly + "</div>");
                                                }
                                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ls!= null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k).ljs.get(l).ls + "</div>");
                                                }
                                            }
                                        }
                                    }

                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // 中国語辞典
            if (mDictResult.zdict != null) {
                mDictHtmlResult.append("<div class=\"zdict\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_zdict_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");

                if (mDictResult.zdict.mWord != null) {
                    mDictHtmlResult.append("<div class=\"zdict-word\">" + mDictResult.zdict.mWord + "</div>");
                }
                if (mDictResult.zdict.mSimple != null) {
                    if (mDictResult.zdict.mSimple.means != null) {
                        for (int i = 0; i < mDictResult.zdict.mSimple.means.size(); i++) {
                            if (mDictResult.zdict.mSimple.means.get(i).pinyin != null) {
                                mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(i).pinyin + "</div>");
                            }
                            if (mDictResult.zdict.mSimple.means.get(i).exp != null) {
                                for (int ii = 0; ii < mDictResult.zdict.mSimple.means.get(i).exp.size(); ii++) {
                                    if (mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des != null) {
                                        for (int j = 0; j < mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des.size(); j++) {
                                            if (mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des.get(j).main != null) {
                                                mDictHtmlResult.append("<div class=\"zdict-main\">" + mDictResult.zdict.mSimple.means.get(i).exp.get(ii).des.get(j).main + "</div>");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // OXFord辞典
            if (mDictResult.oxford != null) {
                mDictHtmlResult.append("<div class=\"oxford\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_oxford_dict_title) + "</div>");

                if (mDictResult.oxford.mOXFordEntry != null) {
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    // number of n-g items of the list opened last; 0 while no list is open yet
                    int blod = 0;
                    String def_s = "";
                    for (int i = 0; i < mDictResult.oxford.mOXFordEntry.size(); i++) {
                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData != null) {
                            for (int j = 0; j < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.size(); j++) {
                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null) {
                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag != null) {
                                        boolean blod_p = false;
                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.size() > 1) {
                                            blod_p = true;
                                        }
                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("h-g")) {
                                            for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("p")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("h-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text != null) {
                                                            if (blod_p == false) {
                                                                mDictHtmlResult.append("<div class=\"oxford_p_text\">" +mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text + "</div>");
                                                            }
                                                        }
                                                    }
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("sd-g")) {
                                                    for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("sd")) {
                                                            String enText = "";
                                                            String chText = "";
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText;
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText;
                                                            }
                                                            mDictHtmlResult.append("<li class=\"oxford_sd\">" + chText + enText + "</li>");
                                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("n-g")) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData != null) {
                                                                String enText = "";
                                                                for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size(); b++) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("as")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData != null) {
                                                                            for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.size(); c++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                    for (int d = 0; d < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText.size(); d++) {
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText.get(d).text != null) {
                                                                                            enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).OXFordEntryLiJuDataTitleData.get(c).mOXFordEntryLiJuDataTitleDataText.get(d).text;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("d")) {
                                                                        mDictHtmlResult.append("<li class=\"oxford_ng\">" + enText + "</li>");
                                                                        String defbl = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore != null) {
                                                                            for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.size(); c++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int d = 0; d < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent.size(); d++) {
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent.get(d).gr != null) {
                                                                                            defbl = defbl + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).mOXFordEntryDatebefore.get(c).mOXFordEntryDatabeforeContent.get(d).gr + " ";
                                                                                        }
                                                                                    }
                                                                                    mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + defbl + "</div>");
                                                                                    defbl = "";
                                                                                    enText = "";
                                                                                }
                                                                            }
                                                                        }
                                                                        String d_chText = "";
                                                                        String d_enText = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                            d_chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText;
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                            d_enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText;
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + d_chText + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + d_enText + "</div>");

                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("x")) {
                                                                        def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                        def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    mDictHtmlResult.append("</ul>");
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("n-g")) {
                                                    if (blod == 0) {
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                        for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); a++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(a).tag.equals("n-g")) {
                                                                blod++;
                                                            }
                                                        }
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                        for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("d")) {
                                                                String enText = "";
                                                                String chText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                    chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                    enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + chText + "</li>");
                                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("x")) {
                                                                String enText = "";
                                                                String chText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                    chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                    enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                            }
                                                        }
                                                    }
                                                    if (k == blod) {
                                                        mDictHtmlResult.append("</ul>");
                                                    }
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("ids-g")) {
                                                    if (!mDictHtmlResult.toString().contains(mActivity.getResources().getString(R.string.baidu_idiom_title))) {
                                                        mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mActivity.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                                    }
                                                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                        for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("id-g")) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData != null) {
                                                                    for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size(); b++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("id")) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                String enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText;
                                                                                mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + enText + "</li>");
                                                                            }
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                String chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText;
                                                                            }
                                                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("d")) {
                                                                            String chText = "";
                                                                            String enText = "";
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                            }
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + chText + "</div>");
                                                                            mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + enText + "</div>");

                                                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("x")) {
                                                                            String chText = "";
                                                                            String enText = "";
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                            }
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    mDictHtmlResult.append("</ul>");
                                                } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("d")) {
                                                    String chText = "";
                                                    String enText = "";
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).chText != null) {
                                                        chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).chText + "\n";
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).enText != null) {
                                                        enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).enText + "\n";
                                                    }
                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + chText + "</div>");
                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                }
                                            }
                                        } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("p-g")) {
                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null) {
                                                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("p")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text != null) {
                                                            if (blod_p == true) {
                                                                mDictHtmlResult.append("<div class=\"oxford_p_text\">" +mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).p_text + "</div>");
                                                            }
                                                        }
                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("n-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                            for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag != null) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("cf")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore != null) {
                                                                            String gr = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.size(); b++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.size(); c++) {
                                                                                        gr = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.get(c).gr + " ";
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (!gr.equals("") && !gr.contains("null")) {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                            }
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).texts != null) {
                                                                            String texts = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).texts.size(); b++) {
                                                                                texts = texts + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).texts.get(b) + " ";
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + texts + "</div>");
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("d")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore != null) {
                                                                            String gr = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.size(); b++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.size(); c++) {
                                                                                        gr = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.get(c).gr + " ";
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (gr == null || gr.equals("") || gr.contains("null")) {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">"+ "</li>");
                                                                            } else {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">"+ gr + "</li>");
                                                                            }
                                                                        }
                                                                        String enText = "";
                                                                        String chText = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                            chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                            enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"p-g_chtext\">" + chText + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"p-g_entext\">" + enText + "</div>");
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("x")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore != null) {
                                                                            String texts = "";
                                                                            for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.size(); b++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent != null) {
                                                                                    for (int c = 0; c < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.size(); c++) {
                                                                                        texts = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).mOXFordEntryDatebefore.get(b).mOXFordEntryDatabeforeContent.get(c).pt + " ";
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (texts != null && !texts.equals("") && !texts.contains("null")) {
                                                                                mDictHtmlResult.append("<li class=\"p-g_gr\">" + texts + "</li>");
                                                                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                                                            }
                                                                        }
                                                                        String enText = "";
                                                                        String chText = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText != null) {
                                                                            enText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText != null) {
                                                                            chText = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).tag.equals("ids-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate != null) {
                                                            for (int a = 0; a < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.size(); a++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).tag.equals("id-g")) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData != null) {
                                                                        for (int b = 0; b < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size(); b++) {
                                                                            if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("id")) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                                }
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                                }
                                                                            } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("d")) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                                }
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                                }
                                                                            } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).tag.equals("x")) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).enText + "\n";
                                                                                }
                                                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText != null) {
                                                                                    def_s = def_s + mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.get(b).chText + "\n";
                                                                                }
                                                                                if (b == mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k).mOXFordEntryCategoryDate.get(a).OXFordEntryLiJuData.size() - 1) {
                                                                                    def_s = def_s + "\n";
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // 柯林斯辞典
            if (mDictResult.collins != null) {
                mDictHtmlResult.append("<div class=\"collins\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_collins_dict_title) + "</div>");
                if (mDictResult.collins.mEntry != null) {
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mDictResult.collins.mEntry.size(); i++) {
                        if (mDictResult.collins.mEntry.get(i).mType.equals("mean")) {
                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues != null) {
                                for (int j = 0; j < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.size(); j++) {
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp != null) {
                                        String pos = "";
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.size(); k++) {
                                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k).mLabel != null) {
                                                pos = pos + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k).mLabel + " ";
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" + pos + "</li>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran != null) {
                                        mDictHtmlResult.append("<div class=\"collins_trans\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef != null) {
                                        mDictHtmlResult.append("<div class=\"collins_def\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType != null) {
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.size(); k++) {
                                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mInfoType.equals("example")) {
                                                if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample != null) {
                                                    for (int l = 0; l < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.size(); l++) {
                                                        if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mEx != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mEx + "</div>");
                                                        }
                                                        if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mTran != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mExample.get(l).mTran + "</div>");
                                                        }
                                                    }
                                                }
                                            } else if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k).mInfoType.equals("xrse")) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }

            }

            // 英漢字詞典
            if (mDictResult.edict != null) {
                mDictHtmlResult.append("<div class=\"edict\">");
                mDictHtmlResult.append("<div class = \"edict_dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_edict_dict_title) + "</div>");

                if (mDictResult.edict.mEDictItem != null) {
                    mDictHtmlResult.append("<ul>");
                    String tr = "";
                    for (int i = 0; i < mDictResult.edict.mEDictItem.size(); i++) {
                        if (mDictResult.edict.mEDictItem.get(i).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(i).pos + "</div>");
                        }
                        if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup != null) {
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                            for (int j = 0; j < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.size(); j++) {
                                tr = tr + String.valueOf(j + 1) + ". ";
                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr != null) {
                                    String tr_t = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.size(); k++) {
                                        tr_t = tr_t + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.get(k);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" + tr_t + "</li>");
                                }
                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example != null) {
                                    String example = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.size(); k++) {
                                        example = example + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.get(k);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" + example + "</div>");
                                }
                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word != null) {
                                    if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size() > 0) {
                                        String similar_word = mActivity.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                        for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size(); k++) {
                                            similar_word = similar_word + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.get(k) + " ";
                                        }
                                        mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" + similar_word + "</div>");
                                    }
                                }
                            }
                            mDictHtmlResult.append("</ul>");
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                }
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // 例句
            if (mLijuResult != null) {
                if (mLijuResult.mLijuSentence != null) {
                    mDictHtmlResult.append("<div class=\"liju_result\">");
                    mDictHtmlResult.append("<div class = \"dict_body\">");
                    mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_liju_result_title) + "</div>");
                    mDictHtmlResult.append("<ul>");

                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mLijuResult.mLijuSentence.size(); i++) {
                        String en = mLijuResult.mLijuSentence.get(i).mSrcSentence.mSentenceWord;
                        String ch = mLijuResult.mLijuSentence.get(i).mDestSentence.mSentenceWord;
                        String from = mLijuResult.mLijuSentence.get(i).mFrom;
                        if (from.contains("com")) {
                            String[] idx = from.split("com");
                            from =  idx[0] + "com\"";
                        } else if (from.contains("net")) {
                            String[] idx = from.split("net");
                            from =  idx[0] + "net\"";
                        }
                        mDictHtmlResult.append("<li class=\"liju_entext\">" + en + "</li>");
                        mDictHtmlResult.append("<div class=\"liju_chtext\">" + ch + "</div>");
                        mDictHtmlResult.append("<div class=\"liju_from\">" + from + "</div>");
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            // 同義字
            if (mDictResult.synonym != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                for (int i = 0; i < mDictResult.synonym.size(); i++) {
                    if (mDictResult.synonym.get(i).words != null) {
                        String words = "";
                        for (int j = 0; j < mDictResult.synonym.get(i).words.size(); j++) {
                            words = words + mDictResult.synonym.get(i).words.get(j) + " ";
                        }
                        mDictHtmlResult.append("<div class=\"synonym_words\">" + words + "</div>");
                        if (mDictResult.synonym.get(i).guide != null) {
                            mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(i).guide + "</div>");
                        }
                    }

                    if (mDictResult.synonym.get(i).mSynonymData != null) {
                        for (int j = 0; j < mDictResult.synonym.get(i).mSynonymData.size(); j++) {
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords != null) {
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word + "</div>");
                                }
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p + "</div>");
                                }
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                    String mSynonymDataSynWordsExplain = "";
                                    for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); k++) {
                                        mSynonymDataSynWordsExplain = mSynonymDataSynWordsExplain + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(k) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + mSynonymDataSynWordsExplain + "</div>");
                                }
                            }
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).bx != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(i).mSynonymData.get(j).bx + "</div>");
                            }
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx!= null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                                for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.size(); k++) {
                                    if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).enText!= null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).enText + "</div>");
                                    }
                                    if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).chText!= null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k).chText + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            // 用法
            if (mDictResult.usecase != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_usecase_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.usecase.mCollocation != null) {
                    if (mDictResult.usecase.mCollocation.desc != null) {
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">" + mActivity.getResources().getString(R.string.baidu_usecase_collocation_title) + "</div>");
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">" + mDictResult.usecase.mCollocation.desc + "</div>");
                    }
                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                        for (int i = 0; i < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); i++) {
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p != null) {
                                mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p + "</div>");
                            }
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex != null) {
                                for (int j = 0; j < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.size(); j++) {
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en + "</div>");
                                    }
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }

                String p = "";
                if (mDictResult.usecase.mIdiom != null) {
                    mDictHtmlResult.append("<div class=\"title\">" + mActivity.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                    for (int i = 0; i < mDictResult.usecase.mIdiom.size(); i++) {
                        if (mDictResult.usecase.mIdiom.get(i).p != null) {
                            p = p + mDictResult.usecase.mIdiom.get(i).p + " ";
                            mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">" + mDictResult.usecase.mIdiom.get(i).p + "</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }

                        if (mDictResult.usecase.mIdiom.get(i).tag.equals("ids-g")) {
                            if (mDictResult.usecase.mIdiom.get(i).IdiomData != null) {
                                for (int j = 0; j < mDictResult.usecase.mIdiom.get(i).IdiomData.size(); j++) {
                                    if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).tag.equals("id-g")) {
                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent != null) {
                                            for (int k = 0; k < mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.size(); k++) {
                                                if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag != null) {
                                                    if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("id")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</li>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            if (!mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText.isEmpty()) {
                                                                mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</li>");
                                                            }
                                                        }
                                                    } else if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("d")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                    } else if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("x")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                    } else if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).tag.equals("ud")) {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                    } else {
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).enText + "</div>");
                                                        }
                                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k).chText + "</div>");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            mDictHtmlResult.append("</div>");
        }
    }

    // 百度翻譯結果轉換成HTML格式
    private void combineTransResultBaidu() {
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");

            String dst = "";
            if (mTransResult.data != null) {
                String src = "";
                for (int i = 0; i < mTransResult.data.size(); i++) {
                    src = src + mTransResult.data.get(i).src + " ";
                    dst = dst + mTransResult.data.get(i).dst + " ";
                }
                mSimpleResult = dst;
            }

            boolean bHasPhonetic = false;
            if (mTransResult.mPhonetic != null) {
                String phonetic = "";
                String ph = "";
                for (int i = 0; i < mTransResult.mPhonetic.size(); i++) {
                    ph = ph + mTransResult.mPhonetic.get(i).src_str + " ";
                    phonetic = phonetic + mTransResult.mPhonetic.get(i).trg_str + " ";
                }
                mTransHtmlResult.append("<div class=\"phonetic\">" + phonetic + "</div>");
                mTransHtmlResult.append("<div>" + ph + "</div>");
                bHasPhonetic = true;
            }
            if (!dst.equals("") && bHasPhonetic == false) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + dst + "</div>");
            }
        }
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String mWorldSymbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + mWorldSymbol + "</div>");
                    }
                }
            }
        }
        mTransHtmlResult.append("</div>");
    }

}
