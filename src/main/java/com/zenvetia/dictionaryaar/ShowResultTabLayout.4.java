package com.zenvetia.dictionaryaar;
import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;

import java.util.ArrayList;
import java.util.List;

public class ShowResultTabLayout extends TabLayout {
    private final Context mContext;
    public StringBuilder mDictHtmlResult;
    public StringBuilder mTransHtmlResult;
    private String mSimpleResult;

    private LijuResult mLijuResult;
    private DictResult mDictResult;
    private TransResult mTransResult;

    private void combineDictResultBaidu() {
        if (mDictResult == null ) {
            return;
        }

        mDictHtmlResult = new StringBuilder();
        mDictHtmlResult.append("<div class=\"dict_result\"> ");

        //build simple_means
        if (mDictResult.simple_means != null) {
            mDictHtmlResult.append("<div class=\"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_simple_mean_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");
            if (mDictResult.simple_means.mWordName != null) {
                mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + mDictResult.simple_means.mWordName + "</div>");
            }
            List<String> meansList = new ArrayList<>();
            for (int symbolsIndex = 0; symbolsIndex < mDictResult.simple_means.mSymbols.size(); symbolsIndex++) {
                for (int partsIndex = 0; partsIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.size(); partsIndex++) {
                    if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mPart != null) {
                        mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mPart + "</div>");
                    }
                    if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans != null) {
                        for (int detailMeansIndex = 0; detailMeansIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.size(); detailMeansIndex++) {
                            String word_mean = mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).word_mean;
                            String meansListText = "";
                            if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).means != null) {
                                for (int meansIndex = 0; meansIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).means.size(); meansIndex++) {
                                    meansListText += mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mDetailMeans.get(detailMeansIndex).means.get(meansIndex);
                                }
                            }
                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + meansListText + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    } else {
                        if (mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mMeans != null) {
                            String meansText = "";
                            for (int meansIndex = 0; meansIndex < mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mMeans.size(); meansIndex++) {
                                meansText += mDictResult.simple_means.mSymbols.get(symbolsIndex).mParts.get(partsIndex).mMeans.get(meansIndex) + ",";
                            }

                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + meansText + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }
            }
            if (mDictResult.simple_means.from != null) {
                mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
            }
            mDictHtmlResult.append("</ul>");
            mDictHtmlResult.append("</div>");
        }

        //build synthesize_means
        if (mDictResult.synthesize_means != null) {
            mDictHtmlResult.append("<div class=\"synthesize_means\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synthesize_means_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");
            if (mDictResult.synthesize_means.symbols != null) {
                for (int symbolsIndex = 0; symbolsIndex < mDictResult.synthesize_means.symbols.size(); symbolsIndex++) {
                    // cys
                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys != null) {
                        for (int cysIndex = 0; cysIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.size(); cysIndex++) {
                            //means
                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means != null) {
                                for (int meansIndex = 0; meansIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.size(); meansIndex++) {
                                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).word_mean != null) {
                                        mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).word_mean + "</div>");
                                        if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs != null) {
                                            for (int ljsIndex = 0; ljsIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.size(); ljsIndex++) {
                                                if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ly != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ly + "</div>");
                                                }
                                                if (mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ls != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).cys.get(cysIndex).means.get(meansIndex).ljs.get(ljsIndex).ls + "</div>");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //part
                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts != null) {
                        for (int partsIndex = 0; partsIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.size(); partsIndex++) {
                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).part_name != null) {
                                mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).part_name + "</div>");
                            }
                            //part->means
                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means != null) {
                                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                for (int meansIndex = 0; meansIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.size(); meansIndex++) {
                                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).word_mean != null) {
                                        mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).word_mean + "</li>");
                                    }
                                    if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs != null) {
                                        for (int ljsIndex = 0; ljsIndex < mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.size(); ljsIndex++) {
                                            //ljs
                                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ly != null) {
                                                mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ly + "</div>");
                                            }
                                            if (mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ls != null) {
                                                mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + mDictResult.synthesize_means.symbols.get(symbolsIndex).parts.get(partsIndex).means.get(meansIndex).ljs.get(ljsIndex).ls + "</div>");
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

        //build zdict
        if (mDictResult.zdict != null) {
            mDictHtmlResult.append("<div class=\"zdict\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_zdict_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");

            if (mDictResult.zdict.mWord != null) {
                mDictHtmlResult.append("<div class=\"zdict-word\">" + mDictResult.zdict.mWord + "</div>");
            }

            if (mDictResult.zdict.mSimple != null) {
                if (mDictResult.zdict.mSimple.means != null) {
                    for (int meansIndex = 0; meansIndex < mDictResult.zdict.mSimple.means.size(); meansIndex++) {
                        if (mDictResult.zdict.mSimple.means.get(meansIndex).pinyin != null) {
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(meansIndex).pinyin + "</div>");
                        }
                        if (mDictResult.zdict.mSimple.means.get(meansIndex).exp != null) {
                            for (int expIndex = 0; expIndex < mDictResult.zdict.mSimple.means.get(meansIndex).exp.size(); expIndex++) {
                                if (mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des != null) {
                                    for (int desIndex = 0; desIndex < mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des.size(); desIndex++) {
                                        if (mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des.get(desIndex).main != null) {
                                            mDictHtmlResult.append("<div class=\"zdict-main\">" + mDictResult.zdict.mSimple.means.get(meansIndex).exp.get(expIndex).des.get(desIndex).main + "</div>");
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

        //build oxford
        if (mDictResult.oxford != null) {
            mDictHtmlResult.append("<div class=\"oxford\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_oxford_dict_title) + "</div>");

            if (mDictResult.oxford.mOXFordEntry != null) {
                mDictHtmlResult.append("<ul class=\"ul_square\">");
                int ngListCount = 0;
                String oxfordText = "";
                for (int entryIndex = 0; entryIndex < mDictResult.oxford.mOXFordEntry.size(); entryIndex++) {
                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData != null) {
                        for (int dataIndex = 0; dataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.size(); dataIndex++) {
                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData != null && mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag != null) {
                                String oxfordDataDataTag = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag;
                                if (oxfordDataDataTag.equals("h-g")) {
                                    for (int dataDataIndex = 0; dataDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.size(); dataDataIndex++) {
                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("p")) {
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag.equals("h-g")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).p_text != null) {
                                                    mDictHtmlResult.append("<div class=\"oxford_p_text\">" + mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).p_text + "</div>");
                                                }
                                            }
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("sd-g")) {
                                            for (int categoryDateIndex = 0; categoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.size(); categoryDateIndex++) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).tag.equals("sd")) {
                                                    String oxfordSdEnText = "";
                                                    String oxfordSdChText = "";
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).enText != null) {
                                                        oxfordSdEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).enText;
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).chText != null) {
                                                        oxfordSdChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).chText;
                                                    }
                                                    mDictHtmlResult.append("<li class=\"oxford_sd\">" + oxfordSdChText + oxfordSdEnText + "</li>");
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).tag.equals("n-g")) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData != null) {
                                                        // title text of the current "as" entry, shown by the following "d" entry
                                                        String oxfordNgText = "";
                                                        for (int oxfordLiJuIndex = 0; oxfordLiJuIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.size(); oxfordLiJuIndex++) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).tag.equals("as")) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData != null) {
                                                                    for (int OXFordEntryLiJuDataTitleDataIndex = 0; OXFordEntryLiJuDataTitleDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.size(); OXFordEntryLiJuDataTitleDataIndex++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                            for (int oxfordLiJuDataTitleDataTextIndex = 0; oxfordLiJuDataTitleDataTextIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText.size(); oxfordLiJuDataTitleDataTextIndex++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText.get(oxfordLiJuDataTitleDataTextIndex).text != null) {
                                                                                    oxfordNgText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).OXFordEntryLiJuDataTitleData.get(OXFordEntryLiJuDataTitleDataIndex).mOXFordEntryLiJuDataTitleDataText.get(oxfordLiJuDataTitleDataTextIndex).text;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).tag.equals("d")) {
                                                                mDictHtmlResult.append("<li class=\"oxford_ng\">" + oxfordNgText + "</li>");
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore != null) {
                                                                    for (int dateBeforeIndex = 0; dateBeforeIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.size(); dateBeforeIndex++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent != null) {
                                                                            String oxfordGrText = "";
                                                                            for (int dateBeforeContentIndex = 0; dateBeforeContentIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.size(); dateBeforeContentIndex++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.get(dateBeforeContentIndex).gr != null) {
                                                                                    oxfordGrText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.get(dateBeforeContentIndex).gr + " ";
                                                                                }
                                                                            }
                                                                            mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + oxfordGrText + "</div>");
                                                                            oxfordNgText = "";
                                                                        }
                                                                    }
                                                                }

                                                                String oxfordEnText = "";
                                                                String oxfordChText = "";

                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).chText != null) {
                                                                    oxfordChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).chText;
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).enText != null) {
                                                                    oxfordEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).enText;
                                                                }
                                                                mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + oxfordChText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + oxfordEnText + "</div>");
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).tag.equals("x")) {
                                                                oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).enText + "\n";
                                                                oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(categoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuIndex).chText + "\n";
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" + "" + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" + "" + "</div>");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            mDictHtmlResult.append("</ul>");
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("n-g")) {
                                            if (ngListCount == 0) {
                                                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                for (int ngListCountIndex = 0; ngListCountIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.size(); ngListCountIndex++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(ngListCountIndex).tag.equals("n-g")) {
                                                        ngListCount++;
                                                    }
                                                }
                                            }
                                            int ngListCountTmp = ngListCount;
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate != null) {
                                                for (int oxfordNGCategoryDateIndex = 0; oxfordNGCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.size(); oxfordNGCategoryDateIndex++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).tag.equals("d")) {
                                                        String oxfordNGEnText = "";
                                                        String oxfordNGChText = "";
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText != null) {
                                                            oxfordNGChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText + "\n";
                                                        }
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText != null) {
                                                            oxfordNGEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText + "\n";
                                                        }

                                                        mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + oxfordNGChText + "</li>");
                                                        mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + oxfordNGEnText + "</div>");
                                                    }
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).tag.equals("x")) {
                                                        String oxfordNGxEnText = "";
                                                        String oxfordNGxChText = "";
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText != null) {
                                                            oxfordNGxEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).enText + "\n";
                                                        }
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText != null) {
                                                            oxfordNGxChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordNGCategoryDateIndex).chText + "\n";
                                                        }
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + oxfordNGxEnText + "</div>");
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + oxfordNGxChText + "</div>");
                                                    }
                                                }
                                            }
                                            if (dataDataIndex == ngListCountTmp) {
                                                mDictHtmlResult.append("</ul>");
                                            }
                                            ngListCount = ngListCountTmp;
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("ids-g")) {
                                            if (!mDictHtmlResult.toString().contains(mContext.getResources().getString(R.string.baidu_idiom_title))) {
                                                mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                            }
                                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate != null) {
                                                for (int oxfordIdsgCategoryDateIndex = 0; oxfordIdsgCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.size(); oxfordIdsgCategoryDateIndex++) {
                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).tag.equals("id-g")) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData != null) {
                                                            for (int oxfordLiJuDataIndex = 0; oxfordLiJuDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.size(); oxfordLiJuDataIndex++) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).tag.equals("id")) {
                                                                    String oxfordIdsgEnText = "";
                                                                    String oxfordIdsgChText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText != null) {
                                                                        oxfordIdsgEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText;
                                                                        mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + oxfordIdsgEnText + "</li>");
                                                                    }

                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText != null) {
                                                                        oxfordIdsgChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText;
                                                                    }
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).tag.equals("d")) {
                                                                    String oxfordIdsgEnText = "";
                                                                    String oxfordIdsgChText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText != null) {
                                                                        oxfordIdsgChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText != null) {
                                                                        oxfordIdsgEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + oxfordIdsgChText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + oxfordIdsgEnText + "</div>");
                                                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).tag.equals("x")) {
                                                                    String oxfordIdsgEnText = "";
                                                                    String oxfordIdsgChText = "";
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText != null) {
                                                                        oxfordIdsgEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).enText + "\n";
                                                                    }
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText != null) {
                                                                        oxfordIdsgChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).mOXFordEntryCategoryDate.get(oxfordIdsgCategoryDateIndex).OXFordEntryLiJuData.get(oxfordLiJuDataIndex).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + oxfordIdsgEnText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + oxfordIdsgChText + "</div>");
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            mDictHtmlResult.append("</ul>");
                                        } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).tag.equals("d")) {
                                            String oxfordDEnText = "";
                                            String oxfordDChText = "";
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).chText != null) {
                                                oxfordDChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).chText + "\n";
                                            }
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).enText != null) {
                                                oxfordDEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDataIndex).enText + "\n";
                                            }
                                            mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + oxfordDChText + "</div>");
                                            mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + oxfordDEnText + "</div>");
                                        }
                                    }
                                } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).tag.equals("p-g")) {
                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData != null) {
                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                        for (int dataDateIndex = 0; dataDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.size(); dataDateIndex++) {
                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).tag.equals("n-g")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate != null) {
                                                    for (int PgCategoryDateIndex = 0; PgCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.size(); PgCategoryDateIndex++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag != null) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag.equals("cf")) {
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore != null) {
                                                                    String pgGrText = "";
                                                                    for (int dateBeforeIndex = 0; dateBeforeIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.size(); dateBeforeIndex++) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent != null) {
                                                                            for (int dateBeforeContentIndex = 0; dateBeforeContentIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.size(); dateBeforeContentIndex++) {
                                                                                String pgCategoryBeforeContent = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).mOXFordEntryDatebefore.get(dateBeforeIndex).mOXFordEntryDatabeforeContent.get(dateBeforeContentIndex).gr;
                                                                                pgGrText = pgCategoryBeforeContent + " ";
                                                                            }
                                                                        }
                                                                    }
                                                                    if (!pgGrText.equals("")) {
                                                                        mDictHtmlResult.append("<li class=\"p-g_gr\">" + pgGrText + "</li>");
                                                                    }
                                                                }

                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).texts != null) {
                                                                    String pgCfText = "";
                                                                    for (int pgTextsIndex = 0; pgTextsIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).texts.size(); pgTextsIndex++) {
                                                                        pgCfText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).texts.get(pgTextsIndex) + " ";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + pgCfText + "</div>");
                                                                }
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag.equals("d")) {
                                                                String pEnText = "";
                                                                String pChText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText != null) {
                                                                    pChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText != null) {
                                                                    pEnText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"p-g_chtext\">" + pChText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"p-g_entext\">" + pEnText + "</div>");
                                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).tag.equals("x")) {
                                                                String xText = "";
                                                                String xChText = "";
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText != null) {
                                                                    xText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).enText + "\n";
                                                                }
                                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText != null) {
                                                                    xChText = mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(PgCategoryDateIndex).chText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" + xChText + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" + xText + "</div>");
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).tag.equals("ids-g")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate != null) {
                                                    for (int idsgCategoryDateIndex = 0; idsgCategoryDateIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.size(); idsgCategoryDateIndex++) {
                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).tag.equals("id-g")) {
                                                            if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData != null) {
                                                                for (int OxfordEntryLiJuDataIndex = 0; OxfordEntryLiJuDataIndex < mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.size(); OxfordEntryLiJuDataIndex++) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).tag.equals("id")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText + "\n";
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).tag.equals("d")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText + "\n";
                                                                        }
                                                                    } else if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).tag.equals("x")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).enText + "\n";
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText != null) {
                                                                            oxfordText += mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.get(OxfordEntryLiJuDataIndex).chText + "\n";
                                                                        }
                                                                        if (OxfordEntryLiJuDataIndex == mDictResult.oxford.mOXFordEntry.get(entryIndex).mOXFordEntryData.get(dataIndex).mOXFordEntryDataData.get(dataDateIndex).mOXFordEntryCategoryDate.get(idsgCategoryDateIndex).OXFordEntryLiJuData.size() - 1) {
                                                                            oxfordText += "\n";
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
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
        }

        //build collins
        if (mDictResult.collins != null) {
            mDictHtmlResult.append("<div class=\"collins\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_collins_dict_title) + "</div>");
            if (mDictResult.collins.mEntry != null) {
                mDictHtmlResult.append("<ul>");
                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                for (int entryIndex = 0; entryIndex < mDictResult.collins.mEntry.size(); entryIndex++) {
                    if (mDictResult.collins.mEntry.get(entryIndex).mType.equals("mean")) {
                        if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues != null) {
                            for (int valuesIndex = 0; valuesIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.size(); valuesIndex++) {
                                String collinsPospText = "";
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp != null) {
                                    for (int pospIndex = 0; pospIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp.size(); pospIndex++) {
                                        if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp.get(pospIndex).mLabel != null) {
                                            collinsPospText += mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mPosp.get(pospIndex).mLabel + " ";
                                        }
                                    }
                                    mDictHtmlResult.append("<li class=\"collins_pops\">" + collinsPospText + "</li>");
                                }
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mTran != null) {
                                    mDictHtmlResult.append("<div class=\"collins_trans\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mTran + "</div>");
                                }
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mDef != null) {
                                    mDictHtmlResult.append("<div class=\"collins_def\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mDef + "</div>");
                                }
                                if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType != null) {
                                    for (int meanTypeIndex = 0; meanTypeIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.size(); meanTypeIndex++) {
                                        if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mInfoType.equals("example")) {
                                            if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample != null) {
                                                for (int exampleIndex = 0; exampleIndex < mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.size(); exampleIndex++) {
                                                    if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mEx != null) {
                                                        mDictHtmlResult.append("<div class=\"collins_exsample_ex\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mEx + "</div>");
                                                    }

                                                    if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mTran != null) {
                                                        mDictHtmlResult.append("<div class=\"collins_exsample_tran\">" + mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mExample.get(exampleIndex).mTran + "</div>");
                                                    }
                                                }
                                            }
                                        } else if (mDictResult.collins.mEntry.get(entryIndex).mCollinsEntryValues.get(valuesIndex).mValuesMeanType.get(meanTypeIndex).mInfoType.equals("xrse")) {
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

        //build edict
        if (mDictResult.edict != null) {
            mDictHtmlResult.append("<div class=\"edict\">");
            mDictHtmlResult.append("<div class = \"edict_dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_edict_dict_title) + "</div>");
            if (mDictResult.edict.mEDictItem != null) {
                mDictHtmlResult.append("<ul>");
                String edictText = "";
                for (int eDictItemIndex = 0; eDictItemIndex < mDictResult.edict.mEDictItem.size(); eDictItemIndex++) {
                    if (mDictResult.edict.mEDictItem.get(eDictItemIndex).pos != null) {
                        mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(eDictItemIndex).pos + "</div>");
                    }

                    if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup != null) {
                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                        for (int eDictItemTrGroupIndex = 0; eDictItemTrGroupIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.size(); eDictItemTrGroupIndex++) {
                            edictText += (eDictItemTrGroupIndex + 1) + ". ";
                            if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).tr != null) {
                                String edictItemTrText = "";
                                for (int trIndex = 0; trIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).tr.size(); trIndex++) {
                                    edictItemTrText += mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).tr.get(trIndex);
                                }
                                mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" + edictItemTrText + "</li>");
                            }

                            if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).example != null) {
                                String exampleText = "";
                                for (int exampleIndex = 0; exampleIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).example.size(); exampleIndex++) {
                                    exampleText += mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).example.get(exampleIndex);
                                }

                                mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" + exampleText + "</div>");
                            }

                            if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word != null) {
                                if (mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word.size() > 0) {
                                    String similarWordText = mContext.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                    for (int similarIndex = 0; similarIndex < mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word.size(); similarIndex++) {
                                        similarWordText += mDictResult.edict.mEDictItem.get(eDictItemIndex).mEDictItemTrGroup.get(eDictItemTrGroupIndex).similar_word.get(similarIndex) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" + similarWordText + "</div>");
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

        //build liju_result
        if (mLijuResult != null) {
            if (mLijuResult.mLijuSentence != null) {
                mDictHtmlResult.append("<div class=\"liju_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_liju_result_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                for (int lijuSentenceIndex = 0; lijuSentenceIndex < mLijuResult.mLijuSentence.size(); lijuSentenceIndex++) {
                    String lijuSrcText = mLijuResult.mLijuSentence.get(lijuSentenceIndex).mSrcSentence.mSentenceWord;
                    String lijuTranText = mLijuResult.mLijuSentence.get(lijuSentenceIndex).mDestSentence.mSentenceWord;
                    String lijuFromText = mLijuResult.mLijuSentence.get(lijuSentenceIndex).mFrom;
                    mDictHtmlResult.append("<li class=\"liju_entext\">" + lijuSrcText + "</li>");
                    mDictHtmlResult.append("<div class=\"liju_chtext\">" + lijuTranText + "</div>");
                    mDictHtmlResult.append("<div class=\"liju_from\">" + lijuFromText + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
        }

        if (mDictResult.synonym != null) {
            mDictHtmlResult.append("<div class=\"dict_result\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
            mDictHtmlResult.append("<ul>");
            for (int synonymIndex = 0; synonymIndex < mDictResult.synonym.size(); synonymIndex++) {
                if (mDictResult.synonym.get(synonymIndex).words != null) {
                    String synonymText = "";
                    for (int wordsIndex = 0; wordsIndex < mDictResult.synonym.get(synonymIndex).words.size(); wordsIndex++) {
                        synonymText += mDictResult.synonym.get(synonymIndex).words.get(wordsIndex) + " ";
                    }
                    mDictHtmlResult.append("<div class=\"synonym_words\">" + synonymText + "</div>");

                    if (mDictResult.synonym.get(synonymIndex).guide != null) {
                        mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(synonymIndex).guide + "</div>");
                    }
                }

                if (mDictResult.synonym.get(synonymIndex).mSynonymData != null) {
                    for (int synonymDataIndex = 0; synonymDataIndex < mDictResult.synonym.get(synonymIndex).mSynonymData.size(); synonymDataIndex++) {
                        if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords != null) {
                            if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.word != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.word + "</div>");
                            }

                            if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.p != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.p + "</div>");
                            }

                            if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                String explainText = "";
                                for (int explainIndex = 0; explainIndex < mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); explainIndex++) {
                                    explainText += mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(explainIndex) + " ";
                                }
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + explainText + "</div>");
                            }
                        }

                        if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).bx != null) {
                            mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mContext.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                            mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).bx + "</div>");
                        }

                        if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx != null) {
                            mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mContext.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                            for (int exIndex = 0; exIndex < mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.size(); exIndex++) {
                                if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).enText != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).enText + "</div>");
                                }

                                if (mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).chText != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + mDictResult.synonym.get(synonymIndex).mSynonymData.get(synonymDataIndex).SynonymDataEx.get(exIndex).chText + "</div>");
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

        //usecase
        if (mDictResult.usecase != null) {
            mDictHtmlResult.append("<div class=\"dict_result\">");
            mDictHtmlResult.append("<div class = \"dict_body\">");
            mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_usecase_dict_title) + "</div>");

            mDictHtmlResult.append("<ul>");
            if (mDictResult.usecase.mCollocation != null) {
                if (mDictResult.usecase.mCollocation.desc != null) {
                    mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">" + mContext.getResources().getString(R.string.baidu_usecase_collocation_title) + "</div>");
                    mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">" + mDictResult.usecase.mCollocation.desc + "</div>");
                }

                if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                    for (int mUsecaseCollocationDataIndex = 0; mUsecaseCollocationDataIndex < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); mUsecaseCollocationDataIndex++) {
                        if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).p != null) {
                            mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).p + "</div>");
                        }
                        if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex != null) {
                            for (int exIndex = 0; exIndex < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.size(); exIndex++) {
                                if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).en != null) {
                                    mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).en + "</div>");
                                }
                                if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).zh != null) {
                                    mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(mUsecaseCollocationDataIndex).ex.get(exIndex).zh + "</div>");
                                }
                            }
                        }
                    }
                }
            }

            String idiomText = "";
            if (mDictResult.usecase.mIdiom != null) {
                mDictHtmlResult.append("<div class=\"title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                for (int idiomIndex = 0; idiomIndex < mDictResult.usecase.mIdiom.size(); idiomIndex++) {
                    if (mDictResult.usecase.mIdiom.get(idiomIndex).p != null) {
                        idiomText += mDictResult.usecase.mIdiom.get(idiomIndex).p + " ";
                        mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">" + mDictResult.usecase.mIdiom.get(idiomIndex).p + "</div>");
                        mDictHtmlResult.append("<ul class=\"ul_square\">");
                    }

                    if (mDictResult.usecase.mIdiom.get(idiomIndex).tag.equals("ids-g")) {
                        if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData != null) {
                            for (int idiomDataIndex = 0; idiomDataIndex < mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.size(); idiomDataIndex++) {
                                if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).tag.equals("id-g")) {
                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent != null) {
                                        for (int idiomContentIndex = 0; idiomContentIndex < mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.size(); idiomContentIndex++) {
                                            if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag != null) {
                                                if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("id")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</li>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        if (!mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText.isEmpty()) {
                                                            mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</li>");
                                                        }
                                                    }

                                                } else if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("d")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                } else if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("x")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
                                                    }

                                                } else if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).tag.equals("ud")) {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
                                                    }

                                                } else {
                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).enText + "</div>");
                                                    }

                                                    if (mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText != null) {
                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + mDictResult.usecase.mIdiom.get(idiomIndex).IdiomData.get(idiomDataIndex).mIdiomDataContent.get(idiomContentIndex).chText + "</div>");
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

    private void combineTransResultBaidu() {
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");

            String dstText = "";
            if (mTransResult.data != null) {
                String srcText = "";
                for (int i = 0; i < mTransResult.data.size(); i++) {
                    srcText += mTransResult.data.get(i).src + " ";
                    dstText += mTransResult.data.get(i).dst + " ";
                }
                mSimpleResult = dstText;
            }

            boolean isPhonetic = false;
            if (mTransResult.mPhonetic != null) {
                String transText = "";
                String srcText = "";
                for (int i = 0; i < mTransResult.mPhonetic.size(); i++) {
                    srcText += mTransResult.mPhonetic.get(i).src_str + " ";
                    transText += mTransResult.mPhonetic.get(i).trg_str + " ";
                }
                mTransHtmlResult.append("<div class=\"phonetic\">" + transText + "</div>");
                mTransHtmlResult.append("<div>" + srcText + "</div>");
                isPhonetic = true;
            }

            if (!dstText.equals("") && !isPhonetic) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + dstText + "</div>");
            }
        }

        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String worldText = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + worldText + "</div>");
                    }
                }
            }
        }

        mTransHtmlResult.append("</div>");
    }
}
