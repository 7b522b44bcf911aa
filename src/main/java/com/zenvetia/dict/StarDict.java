/*
 * Wraps a native StarDict library as a translation engine. importDicts unpacks a .zip or .bz2
 * archive into the external StarDict folder, turns each .idx into a .pp index through native code
 * and gunzips the .dict.dz content. isStarDBExist and getStarInfo scan the internal and external
 * StarDict folders for .dict, .pp and .ifo sets. initDictFiles opens one such set in the native
 * layer and must run before any lookup. doTranslate then queries a word, retries with a prototype
 * form for words of Latin letters only, and renders the entry line by line or, for XML entries,
 * through DOMParser, retrieveData and getContent; close releases the native dictionary.
 */
package com.zenvetia.dict;

import android.content.Context;
import android.os.Environment;

import com.zenvetia.engine.BaseEngine;
import com.zenvetia.model.Const;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.stardict.JNISDK_STARDICT;
import com.zenvetia.util.BZip2;
import com.zenvetia.util.Decompressor;
import com.zenvetia.util.GZip;
import com.zenvetia.util.Zip;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Engine over one natively opened StarDict dictionary, plus static helpers that scan storage for
 * installed dictionaries; the instance state is only the path pair stored by initDictFiles and the
 * context set in the constructor.
 */
public class StarDict extends BaseEngine 
{   
    private static final boolean DEBUG = false;
    private static final String  TAG = "StarDict";
    private static final String  STARDICT_FOLDER  = "StarDict";
    /**
     * readInfo looks for these keys anywhere in a lowercased .ifo line and takes the rest of the
     * line after the key, trimmed, as the value.
     */
    private static final String  STARDICT_WORDCOUNT  = "wordcount=";
    
    private static final String  STARDICT_VERSION = "version=";
    private static final String  STARDICT_NAME = "bookname=";
    
    /**
     * .pp is the extension of the index files the native generator writes; the rest of the class
     * spells it out as a literal.
     */
    private static final String  EXT_NAME = ".pp";

    /**
     * importDicts returns SUCCESS, DB_EXIST or IMPORT_FAILED; no method here returns
     * IMPORT_ERROR_CONFUSED_PARAMS.
     */
    public static final int      IMPORT_ERROR_SUCCESS = 0;
    public static final int      IMPORT_ERROR_DB_EXIST = -1;
    public static final int      IMPORT_ERROR_IMPORT_FAILED = -2;
    public static final int      IMPORT_ERROR_CONFUSED_PARAMS = -3;
    
    /**
     * Folder and base name given to initDictFiles; getInfoProp also uses mDictPath, adding ".ifo"
     * to it.
     */
    private String mDictPath;
    private String mDictFileName;
    
    /**
     * Stores the context in the field inherited from BaseEngine; importDicts reads its files
     * directory to find the internal StarDict folder.
     */
    public StarDict(Context aContext) 
    {
        mContext = aContext;        
    }
    
    /**
     * Finds in aDictPath the first file that starts with aDictFileName and ends in ".dict", and
     * the first that ends in ".pp", then opens that pair in the native layer. The full paths are
     * built by plain concatenation, so aDictPath must end with a separator, as the mStarDictPath
     * built by searchStarInfo does. If either file is missing, nothing is opened and the caller is
     * not told.
     */
    public void initDictFiles(String aDictPath, String aDictFileName) 
    {
        try 
        {
            mDictPath = aDictPath;
            mDictFileName = aDictFileName;
            String getIndexName = null;
            String getDictName = null;
            
            File getDir = new File(mDictPath);
            
            if(getDir != null && getDir.isDirectory())
            {
                // listFiles order is up to the file system, so when several names match, the one
                // seen first wins; a name matching neither suffix leaves both found values
                // unchanged.
                for(File ptr: getDir.listFiles())
                {
                    if(ptr.getName() != null && ptr.getName().endsWith(".dict") && ptr.getName().startsWith(mDictFileName))
                    {
                        getDictName = ptr.getName();
                    }
                    else if(ptr.getName() != null && ptr.getName().endsWith(".pp") && ptr.getName().startsWith(mDictFileName))
                    {
                        getIndexName = ptr.getName();
                    }
                    
                    // Stopping as soon as both names are known keeps the first match of each kind.
                    if(getIndexName != null && getDictName != null)
                    {
                        break;
                    }
                }
                
                if(getIndexName != null && getDictName != null)
                {
                    getIndexName = mDictPath + getIndexName;
                    getDictName = mDictPath + getDictName;
                    
                    // getBytes uses the platform default charset, so the native side receives the
                    // paths in that encoding.
                    JNISDK_STARDICT.openDictionary(getIndexName.getBytes(), getDictName.getBytes());
                }
            }
        } 
        catch (Exception e) 
        {
            // Any failure, including a null listing, is only printed, and the dictionary stays
            // unopened.
            e.printStackTrace();
        }
    }
    
    @Override
    public void close()
    {
        // The native close takes no argument, so it acts on whatever dictionary the native layer
        // holds from openDictionary.
        JNISDK_STARDICT.closeDictionary();
    }
    
    /**
     * Returns the value from a line of the form aPropName=value in the file named mDictPath plus
     * ".ifo". It returns "UNKNOWN" when the key is absent or reading fails. The key match is exact
     * and case-sensitive. A line with a second '=' splits into more than two parts and is skipped,
     * so "a=b=c" yields nothing.
     */
    public String getInfoProp(String aPropName) throws IOException
    {
        BufferedReader br = null;
        
        try
        {            
            br = new BufferedReader(new FileReader(mDictPath+".ifo"));
            if(br != null)
            {
                String line = br.readLine();
                while(line != null)
                {
                    String[] version = line.split("=");
                    // Returning from inside try still runs finally, which closes the reader.
                    if(version.length == 2 && version[0].equals(aPropName))
                        return version[1];
                    line = br.readLine();
                }
                br.close();
            }
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if(br != null)
                br.close();
        }
        
        return "UNKNOWN";
    }
    
    /**
     * Imports a dictionary archive and returns one of the IMPORT_ERROR codes. The folder name
     * comes from the file name: "/x/Foo.tar.bz2" is cut at ".tar" and "/x/Foo.zip" at the last
     * dot, both giving "Foo". Only .zip and .bz2 archives are unpacked, into Const.StarDict_DIR.
     * Each .idx found below the matching folder is turned into a .pp, and the import succeeds only
     * when checkStarDictDZ then decompresses the .dz content.
     */
    public int importDicts(String aFilePath, String aDictName)
    {   
        Decompressor zip = null;

        // Get ObjectName from file name
        int getDirNameEnd = aFilePath.lastIndexOf(".tar");
        // Without ".tar" the cut falls at the last dot; a path with no dot at all gives -1, and
        // substring then throws StringIndexOutOfBoundsException.
        if(getDirNameEnd < 0)
            getDirNameEnd = aFilePath.lastIndexOf('.');
        String getDirName = aFilePath.substring(aFilePath.lastIndexOf("/")+1, getDirNameEnd);
                
        // The internal folder is checked for an existing .pp alongside the external one, so a
        // dictionary already installed in either place is refused.
        String InternalPath = mContext.getFilesDir() + File.separator + "StarDict/";
        String ExternalPath = Const.StarDict_DIR;
        
        File unzipTargetDir = new File(ExternalPath);
        
        if(unzipTargetDir != null)
        {
            // mkdirs creates the external folder and any missing parents; deleteDir then works on
            // that same folder.
            unzipTargetDir.mkdirs();
            
            // Delete all StarDict files in external memory before unziping
            deleteDir(unzipTargetDir);
            
            // Set unzip tool
            String ext = aFilePath.substring(aFilePath.lastIndexOf('.'));        
            // The extension is the text from the last dot, so "Foo.tar.bz2" gives ".bz2", while
            // "Foo.tar.gz" gives ".gz", which matches neither case and leaves zip null.
            if(ext.equals(".zip"))
                zip = new Zip();
            else if(ext.equals(".bz2"))
                zip = new BZip2();
            
            if(zip != null)
            {
                File unzipTargetDir1= new File(Const.StarDict_DIR);
                // BZip2 takes a third argument, the external storage root; Zip only gets the
                // archive and the target folder.
                if(zip instanceof BZip2)
                {
                    String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if(!zip.unzip(aFilePath, unzipTargetDir1, internalPath))
                    {
                        // On a failed unpack, deleteTmpFile removes the leftover .tar beside a
                        // .tar.bz2 archive before failure is reported.
                        deleteTmpFile(aFilePath);  
                        return IMPORT_ERROR_IMPORT_FAILED;
                    }
                }
                else
                {
                    if(!zip.unzip(aFilePath, unzipTargetDir1))
                    {
                        deleteTmpFile(aFilePath);    
                        return IMPORT_ERROR_IMPORT_FAILED;
                    }   
                }
                
                // Compare Object name and StarDict folder name
                getDirName = getStarDictDirectoryName(unzipTargetDir1, getDirName);
                // getStarDictDirectoryName swaps in the unpacked folder whose name equals the
                // archive name ignoring case, so "foo" is used for "Foo.zip" when the archive
                // holds foo/; otherwise the archive name stays.
                File unzipTargetDir2= new File(ExternalPath, getDirName);

                // Collects absolute .idx paths at any depth below that folder; an empty list means
                // no index was unpacked, and the import fails.
                ArrayList<String> getIndexNames = getStarDictIndexName(unzipTargetDir2);
                
                if(getIndexNames != null && getIndexNames.size() > 0)
                {
                    if(getIndexNames != null && getIndexNames.size() > 0)
                    {        
                        for(String getIndexName: getIndexNames)
                        {
                            log("******** getIndexName = " + getIndexName);
                            
                            // For "/d/Foo/en.idx" this gives the file name "en", the path
                            // "/d/Foo", the output "/d/Foo/en.pp", the dict folder "Foo" and the
                            // internal twin "<files>/StarDict/Foo/en.pp".
                            String getFileName = getIndexName.substring(getIndexName.lastIndexOf("/")+1, getIndexName.lastIndexOf(".idx"));
                            String getPath = getIndexName.substring(0, getIndexName.lastIndexOf("/"));
                            
                            String getOutputPath = getPath + File.separator + getFileName + ".pp";
                            
                            String getDictPath = getPath.substring(getPath.lastIndexOf("/")+1, getPath.length());
                            String getOutputPathInternal = InternalPath + getDictPath + File.separator + getFileName + ".pp";
                            
                            // An existing .pp in either folder stops the whole import at once. The
                            // freshly unpacked .dict.dz and .idx of this name are removed, later
                            // indexes are not processed, and the archive leftovers are not
                            // removed.
                            if(databaseExist(getOutputPath) || databaseExist(getOutputPathInternal)) //StarDict database exists
                            {
                                String getDzFilePath = getPath + File.separator + getFileName + ".dict.dz";
                                File getDzFile = new File(getDzFilePath);
                                
                                if(getDzFile != null && getDzFile.exists())
                                {
                                    getDzFile.delete();
                                }
                                
                                String getIdxFilePath = getPath + File.separator + getFileName + ".idx";
                                File getIdxFile = new File(getIdxFilePath);
                                
                                if(getIdxFile != null && getIdxFile.exists())
                                {
                                    getIdxFile.delete();
                                }
                            
                                return IMPORT_ERROR_DB_EXIST;
                            }
                            
                            // Generate pp file
                            String getInputPath = getPath + File.separator + getFileName + ".idx";
                            // The native generator returning 0 counts as success; the .idx is then
                            // no longer needed and is deleted before the loop moves to the next
                            // index.
                            if(JNISDK_STARDICT.generateDictionaryIndex(getInputPath.getBytes(), getOutputPath.getBytes()) == 0)
                            {
                                File getIndex = new File(getInputPath);
                                if(getIndex != null && getIndex.exists())
                                    getIndex.delete();
                                
                                continue;
                            }
                            else
                            {
                                File getIndex = new File(getOutputPath);
                                if(getIndex != null && getIndex.exists())
                                {
                                    getIndex.delete();
                                }
                            }  
    
                            // After a generator failure the partial .pp is gone and deleteAll
                            // removes the whole unpacked folder, so checkStarDictDZ afterwards has
                            // nothing to list and the import reports failure.
                            deleteAll(unzipTargetDir2);                            
                        }
                    }
                    
                    // Success requires the .dz decompression to succeed; the new .pp files stay in
                    // place, and only the archive leftovers are removed.
                    if(checkStarDictDZ(unzipTargetDir2))
                    {
                        deleteTmpFile(aFilePath);
                        return IMPORT_ERROR_SUCCESS; 
                    }
                    else
                    {
                        // Any other outcome removes the unpacked folder, so the scans find no
                        // half-imported dictionary.
                        if(unzipTargetDir2 != null)
                            deleteAll(unzipTargetDir2);
                        
                        deleteTmpFile(aFilePath);    
                        return IMPORT_ERROR_IMPORT_FAILED;
                    }
                }
                else //can not generate IDX 
                {
                    if(unzipTargetDir2 != null)
                        deleteAll(unzipTargetDir2);
                    
                    deleteTmpFile(aFilePath); 
                    return IMPORT_ERROR_IMPORT_FAILED;
                }
            }
            else  // Incorrect file extention 
            {
                // An unsupported extension returns before anything is unpacked, and the archive
                // leftovers are kept.
                return IMPORT_ERROR_IMPORT_FAILED;
            }
            
        }
        else  // Cannot find or create external storage
        {   
            return IMPORT_ERROR_IMPORT_FAILED;
        }
        
    }
    
    /**
     * Returns the name of the first direct subfolder of aFile that equals aTargetName ignoring
     * case, keeping that folder's own spelling. When none matches or aFile cannot be listed,
     * aTargetName comes back unchanged.
     */
    private String getStarDictDirectoryName(File aFile, String aTargetName)
    {
        String getName;
        
        if(aFile != null && aFile.listFiles() != null)
        { 
            for(File child: aFile.listFiles())
            {
                if(child.isDirectory())
                {
                    getName = child.getName();
                    if(getName != null && getName.compareToIgnoreCase(aTargetName) == 0)
                        return getName;
                }
            }
        }
        
        getName = aTargetName;
        return getName;
    }
    
    
    /**
     * Deletes path and everything below it, children first because File.delete does not remove a
     * non-empty directory. A missing path is ignored, and delete results are not checked.
     */
    private void deleteAll(File path) 
    {    
        if (path.exists()) 
        {    
            if (! path.isFile()) 
            {    
                File[] files = path.listFiles();    
                
                for (int i = 0; i < files.length; i++) 
                {    
                    deleteAll(files[i]);    
                }    
                
                path.delete();    
            
            } 
            else 
            {    
                path.delete();    
            }    
        
        }    
    }
    
    /**
     * Walks aFile depth-first and returns the absolute path of every file ending in ".idx"; the
     * list is empty, never null, when nothing matches or aFile cannot be listed.
     */
    private ArrayList<String> getStarDictIndexName(File aFile)
    {
        ArrayList<String> getFiles = new ArrayList<String>();
        
        if(aFile != null && aFile.listFiles() != null)
        {        
            for(File child: aFile.listFiles())
            {
                if(!child.isDirectory())
                {
                    String getName = child.getName();
                    if(getName != null && getName.endsWith(".idx"))
                        getFiles.add(child.getAbsolutePath());
                }
                else
                {
                    ArrayList<String> getChildFiles = getStarDictIndexName(child);
                    if(getChildFiles != null && getChildFiles.size() > 0)
                        getFiles.addAll(getChildFiles);
                }
            }
        }

        return getFiles;
    }
    
    /**
     * Removes the leftover file named by aFilePath with ".tar.bz2" cut off, and the same name plus
     * "-journal". A path without ".tar.bz2", such as the .zip import path, leaves nothing to
     * remove.
     */
    private void deleteTmpFile(String aFilePath)
    {
        int tmpIndex = aFilePath.lastIndexOf(".tar.bz2");
        if(tmpIndex < 0)
            return;
        String tmpFileName = aFilePath.substring(0, tmpIndex);
        
        File getTar = new File(tmpFileName);
        if(getTar != null && getTar.exists())
        {
            getTar.delete();
        }
        
        tmpFileName += "-journal";
        
        File getTar1 = new File(tmpFileName);
        if(getTar1 != null && getTar1.exists())
        {
            getTar1.delete();
        }
    }
    
    /**
     * A File constructor never returns null, so this is a plain existence check of the path.
     */
    private boolean databaseExist(String aFileDir)
    {
        File getTargetFile = new File(aFileDir);
        if(getTargetFile != null)
        {
            return getTargetFile.exists();
        }
        
        return false;
    }
    
    /**
     * Reports whether any installed dictionary set is found. When Const.StarDict_DIR differs from
     * the app files directory and exists, its answer is returned alone and the internal StarDict
     * folder is not searched; otherwise the internal folder decides.
     */
    public static boolean isStarDBExist(Context aContext)
    {
        String Dir1 = aContext.getFilesDir().getAbsolutePath();
        String Dir2 = Const.StarDict_DIR;
        File searchDirs = null;
        
        // Search two StarDict folder 
        if(!Dir2.equalsIgnoreCase(Dir1))
        {
            searchDirs = new File(Dir2);
            if(searchDirs != null && searchDirs.exists())
            {
                return StarDict.searchStarDBFiles(searchDirs);
            }
        }
        
        searchDirs = new File(Dir1, STARDICT_FOLDER);
        if(searchDirs != null && searchDirs.exists())
        {
            return StarDict.searchStarDBFiles(searchDirs);
        }
        
        return false;
    }
    
    /**
     * Returns true when one directory holds a .dict, a .pp and a .ifo file, or when any subfolder
     * does. The flags are kept per directory, and unlike in searchStarInfo the three files need
     * not share a base name.
     */
    private static boolean searchStarDBFiles(File aFile)
    {
        if(aFile.isDirectory())
        {
            boolean isDictExist = false;
            boolean isIdxExist = false;
            boolean isIfoExist = false;
            
            for(File ptr: aFile.listFiles())
            {
                // A subfolder is searched at its position in the listing, and a hit there ends the
                // whole search.
                if(ptr.isDirectory())
                {
                    if(searchStarDBFiles(ptr))
                        return true;
                }
                else
                {
                    if(ptr.getName() != null && ptr.getName().endsWith(".dict"))                
                        isDictExist = true;                    
                    else if(ptr.getName() != null && ptr.getName().endsWith(".pp"))                
                        isIdxExist = true;
                    else if(ptr.getName() != null && ptr.getName().endsWith(".ifo"))                
                        isIfoExist = true;
                    
                    if(isDictExist && isIdxExist && isIfoExist) //If dict, pp and ifo files all exist, then startdict is imported successfully.
                        return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Builds the list of installed dictionaries. The internal StarDict folder comes first, and
     * only when the files directory differs from Const.StarDict_DIR; the external folder follows,
     * and both add to the same list.
     */
    public static ArrayList<StarInfo> getStarInfo(Context aContext)
    {
        ArrayList<StarInfo> getStarInfoList = new ArrayList<StarInfo>();
        
        String Dir2 = Const.StarDict_DIR;
        String Dir1 = aContext.getFilesDir().getAbsolutePath();
        File searchDirs = null;
        
        // Search two StarDict folder 
        if(!Dir1.equalsIgnoreCase(Dir2))
        {
            searchDirs = new File(Dir1, STARDICT_FOLDER);
            if(searchDirs != null && searchDirs.exists())
            {
                StarDict.searchStarInfo(searchDirs, getStarInfoList);
            }
        }
        searchDirs = new File(Dir2);
        if(searchDirs != null && searchDirs.exists())
        {
            StarDict.searchStarInfo(searchDirs, getStarInfoList);
        }
        
        return getStarInfoList;
    }
    
    /**
     * Reads an .ifo stream into a new StarInfo. Each line is lowercased before matching, so the
     * stored book name is lowercase too, and a key may appear anywhere in the line. The checks run
     * version, wordcount, then bookname, and the first hit ends the line. Lines without a key are
     * skipped, and fields not found keep their StarInfo defaults.
     */
    private static StarInfo readInfo(InputStream aInputStream)throws Exception 
    {
        StarInfo getStarInfo = new StarInfo();
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(aInputStream));
        String line = null;
        while((line = reader.readLine())!=null)
        {
            if(line != null)
            {
                String getLowerCase = line.toLowerCase();
                if(getLowerCase != null)
                {
                    int index = getLowerCase.indexOf(STARDICT_VERSION);
                    if(index >= 0)
                    {
                        getStarInfo.mStarVersion = getLowerCase.substring(index+STARDICT_VERSION.length()).trim();
                        continue;
                    }
                    index = getLowerCase.indexOf(STARDICT_WORDCOUNT);
                    if(index >= 0)
                    {
                        getStarInfo.mStarWordCount = getLowerCase.substring(index+STARDICT_WORDCOUNT.length()).trim();
                        continue;
                    }
                    index = getLowerCase.indexOf(STARDICT_NAME);
                    if(index >= 0)
                    {
                        getStarInfo.mStarDictName = getLowerCase.substring(index+STARDICT_NAME.length()).trim();
                        continue;
                    }
                }
            }
        }
        
        // Closing the reader also closes aInputStream; an exception thrown earlier skips this
        // close.
        reader.close();
        
        return getStarInfo;
    }
    
    /**
     * Adds a StarInfo for each base name in a folder that has matching .dict, .pp and .ifo files,
     * recursing into subfolders as they appear in the listing. The base name is the file name up
     * to its last dot, so "en.dict.dz" gives "en.dict" and matches nothing, while "en.ifo" gives
     * "en". addedFiles is per call, so each name is added once per folder however many of its
     * files are listed.
     */
    private static void searchStarInfo(File aFile, ArrayList<StarInfo> aStarInfoList)
    {
        boolean isDictExist = false;
        boolean isIdxExist = false;
        boolean isIfoExist = false;
        int index;
        String getPath;
        ArrayList<String> addedFiles = new ArrayList<String>();
        StarInfo getStarInfo = new StarInfo(); 
        
        if(aFile.isDirectory())
        {
            for(File ptr: aFile.listFiles())
            {
                if(ptr.isDirectory())
                {
                    searchStarInfo(ptr, aStarInfoList);
                }
                else
                {
                    index = ptr.getName().lastIndexOf(".");
                    
                    if(index != -1)
                    {
                        String getFileName = ptr.getName().substring(0, index);
                        
                        if(getFileName != null && getFileName.length() > 0 && !addedFiles.contains(getFileName))
                        {
                            // check StarDict DB files
                            String getDir = ptr.getPath().substring(0, ptr.getPath().lastIndexOf("/"));
                            
                            // The sibling files are looked up from the name rather than from ptr
                            // itself, so whichever of en.dict, en.pp, en.ifo or en.idx is listed
                            // first triggers the check for "en".
                            File checkFile = new File(getDir, getFileName+".dict");
                            if(checkFile != null && checkFile.exists())
                            {
                                isDictExist = true;                    
                            }
                            
                            checkFile = new File(getDir, getFileName+".pp");
                            if(checkFile != null && checkFile.exists())
                            {
                                isIdxExist = true;                    
                            }
                            
                            checkFile = new File(getDir, getFileName+".ifo");
                            if(checkFile != null && checkFile.exists())
                            {
                                isIfoExist = true;
                                
                                FileInputStream fin;
                                try
                                {
                                    fin = new FileInputStream(checkFile);
                                    if(fin != null)
                                    {
                                        // The path stored is ptr's folder with a trailing "/", the
                                        // form initDictFiles needs for its aDictPath.
                                        getStarInfo = readInfo(fin);
                                        
                                        index = ptr.getPath().lastIndexOf("/");
                                        getPath = ptr.getPath().substring(0, index+1);
                                        getStarInfo.mStarDictPath = getPath;
                                        fin.close();
                                    }
                                }
                                catch (FileNotFoundException e)
                                {                                  
                                    e.printStackTrace();
                                }
                                catch (IOException e)
                                {                                 
                                    e.printStackTrace();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            
                            if(isDictExist && isIdxExist && isIfoExist) //If dict, pp and ifo files all exist, then startdict is imported successfully.
                            {
                                // Save dictionary info
                                getStarInfo.mStarDictFileName = getFileName;
                                addedFiles.add(getFileName);
                                aStarInfoList.add(getStarInfo);
                            }
                            
                            // The flags are cleared after each name is checked, so one name's
                            // files never count toward another's.
                            isDictExist = false;
                            isIdxExist = false;
                            isIfoExist = false;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Recurses into directories and deletes each one after its children. Only a directory is
     * deleted: a plain file or null returns false at once, and the first false result stops the
     * loop and is returned.
     */
    public boolean deleteDir(File aDirectory) 
    {
        if (aDirectory != null && aDirectory.isDirectory()) 
        {
            String[] children = aDirectory.list();
            for (int i=0; i<children.length; i++) 
            {
                boolean success = deleteDir(new File(aDirectory, children[i]));
                if (!success) 
                    return false;
            }
            
            // The directory is now empty so delete it
            return aDirectory.delete();
        }
        
        return false;
    }
    
    /**
     * Gunzips each .dz file directly inside aFile through GZip and deletes the .dz after a
     * successful unpack. The flag is set true for every .dz and false only when that file fails,
     * so the result follows the last .dz in listing order; a folder with no .dz returns false.
     */
    private boolean checkStarDictDZ(File aFile)
    {
        boolean isDZExist = false;
        
        if(aFile != null && aFile.listFiles() != null)
        {
            // listFiles returns null when aFile is not a readable directory, in which case no .dz
            // file is found.
            for(File child: aFile.listFiles())
            {
                if(!child.isDirectory())
                {
                    String getName = child.getName();
                    if(getName != null && getName.endsWith(".dz"))
                    {
                        isDZExist = true;
                        Decompressor gzip = new GZip();
                        // The target passed is a File for the .dz path itself; GZip decides where
                        // the output is written.
                        boolean getSuccess = gzip.unzip(child.getAbsolutePath(), new File(child.getPath()));
                        if(getSuccess)
                        {
                            File getDeleteFile = new File(child.getAbsolutePath());
                            if(getDeleteFile != null && getDeleteFile.exists())
                            {
                                getDeleteFile.delete();
                            }
                        }
                        else
                        {
                            isDZExist = getSuccess;
                        }
                    }
                }
            }
        }
        
        if(isDZExist)
        {   
            return true;
        }
        
        return false;
    }
    
    public boolean convertToSqlite() 
    {
        return true;
    }
    
    /**
     * For a word made only of ASCII letters, asks the OCR library's dictionary for a prototype
     * form and returns it. Any other input, or a word it does not know, comes back unchanged.
     */
    private String getPrototype(String aKey)
    {
        short[] prototype = new short[64];
        // One slot longer than the key, so the array ends with a 0 after the copied chars.
        short[] keyword = new short[aKey.length()+1];
        
        for(int i=0;i<aKey.length();i++)
        {
            keyword[i] = (short) aKey.charAt(i);
        }
        
        String searchOriginPhrase = aKey;
        boolean isEnglishWord = searchOriginPhrase.matches("[a-zA-Z]+");
        if(isEnglishWord)  // If search word is english, we want to entry morphological analysis to find prototype word. 
        {
            if(JNIOCRSDK.isStringInDict(5, keyword, prototype) == 1)
            {
                searchOriginPhrase = "";
                // The prototype is read up to the first 0 or the end of the 64 slots, one char per
                // short, so a returned form has at most 64 characters.
                for(int j=0; j<prototype.length;j++)
                {
                    if(prototype[j] == 0)
                        break;
                    searchOriginPhrase += (char)prototype[j];
                }
                
                return searchOriginPhrase;
            }
        }
        
        return searchOriginPhrase;
    }
    
    /**
     * Looks a word up and returns its entry as text or HTML, or an empty string when neither the
     * word nor its prototype is found. queryWordInfo returns 0 on a hit and fills info, whose
     * second value is the content length. queryContent then copies that many bytes into a buffer
     * one byte longer, whose last byte stays 0.
     */
    public String doTranslate(String aSearchWord, boolean aIsHtml) 
    {
        String getTranslatedWord = "";
        
        int [] info = new int[2];
        
        int rtn = JNISDK_STARDICT.queryWordInfo(aSearchWord.toCharArray(), info);
        
        // A miss retries once with getPrototype's form, and only when that form differs, so a word
        // with no prototype is not queried twice.
        if(rtn != 0) // Find prototype again
        {
            String getPrototypeWord = getPrototype(aSearchWord);
            if(!getPrototypeWord.equals(aSearchWord))
            {
                rtn = JNISDK_STARDICT.queryWordInfo(getPrototypeWord.toCharArray(), info);
            }
        }
        
        if(rtn == 0) //  Translation successfully.
        {
            byte[] getDictContent  = new byte[info[1] + 1];
            
            JNISDK_STARDICT.queryContent(info[0], info[1], getDictContent);
            
            int index = 0;
            int count = 0;
            
            boolean isXml = false;
            
            try
            {
                String getContent = null;
                
                // Cuts the content at each byte 10 or 0. For "ab", newline, "cd" (length 5), the
                // newline at i=2 emits bytes 0 to 1 as "ab" and moves index to 3. "cd" is then
                // left with count 2 for the tail handling below.
                for(int i=0;i<info[1];i++)
                {
                    count++;
                    if(getDictContent[i] == 10 || getDictContent[i] == 0)
                    {
                        // count-1 drops the delimiter byte; no segment can split a UTF-8
                        // character, because bytes 10 and 0 never occur inside a multibyte
                        // sequence.
                        getContent = new String(getDictContent, index, count-1, "UTF-8");
                        
                        // An entry with a line that starts with this tag is treated as XML, and
                        // the lines built below are then replaced by the parsed form.
                        if(getContent.startsWith("<单词解释块>"))
                        {
                            isXml = true;
                        }
                            
                        // Angle brackets become square brackets, so the entry text never carries <
                        // or > into the output. "<<" and ">>" are replaced first, so each becomes
                        // one bracket instead of two.
                        getContent = getContent.replaceAll("<<","[").replaceAll(">>","]").replaceAll("<","[").replaceAll(">","]");
                        if(aIsHtml)
                        {
                            getTranslatedWord += ("<p>" + getContent + "</p>");
                        }
                        else
                        {
                            if(getTranslatedWord.length() > 0)
                            {
                                getTranslatedWord += ("\n" + getContent);   
                            }
                            else
                            {
                                getTranslatedWord = getContent;
                            }
                        }
                        
                        count = 0;
                        index = i+1;
                    }   
                }
                
                if(isXml)
                {
                    // The XML branch decodes the whole buffer again, including the trailing 0
                    // byte; trim removes it along with other leading and trailing control
                    // characters.
                    getContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + new String(getDictContent, "UTF-8");;
                    
                    // Each Chinese element name is replaced by the English tag that DOMParser and
                    // retrieveData look for. Matching the name plus ">" covers opening and closing
                    // tags in one step, while the opening tags with attributes and the closing
                    // example tag are mapped separately.
                    getContent = getContent.trim().replace("单词解释块>", "WordBlock>").replace("基本词义>", "BasicMeaning>").replace("词性变化>", "Lexical>").
                    replace("继承用法>", "Inheritance>").replace("习惯用语>", "Speaking>").replace("特殊用法>", "SpecialUsage>").replace("参考词汇>", "ReferenceGlossary>").
                    replace("单词项>", "WordEntries>").replace("单词原型 索引类型='数字'>", "WordPrototype>").replace("单词原型>", "WordPrototype>");
                    getContent = getContent.replace("单词音标>", "WordPhonetic>").replace("词典音标>", "DictPhonetic>").replace("单词词性>", "WordSpeech>").replace("解释项>", "ExplainItems>").replace("例句 索引类型='数字'>", "ExampleType>").replace("</例句>", "</ExampleType>");
                    getContent = getContent.replace("例句原型>", "ExampleOrg>").replace("例句解释>", "ExampleTran>").replace("相关词>", "RelatedWords>");                 
                    
                    InputStream inputSource = new ByteArrayInputStream(getContent.getBytes("UTF-8"));
                    
                    if(inputSource != null)
                    {
                        // DOMParser returns its WordInfo even when parsing fails; in that case
                        // retrieveData fills none of its sections.
                        WordInfo getWord = DOMParser(inputSource);
                        
                        if(getWord != null)
                        {
                            getContent = "";
                            
                            // Sections are appended in a fixed order, basic meaning through
                            // reference, each rendered by getContent; empty sections add nothing.
                            if(getWord.mBasicWords.size() > 0)
                                getContent += getContent(getWord.mBasicWords, aIsHtml);
                            if(getWord.mLexical.size() > 0)
                                getContent += getContent(getWord.mLexical, aIsHtml);
                            if(getWord.mInheritance.size() > 0)
                                getContent += getContent(getWord.mInheritance, aIsHtml);
                            if(getWord.mSpeaking.size() > 0)
                                getContent += getContent(getWord.mSpeaking, aIsHtml);
                            if(getWord.mSpecialUsage.size() > 0)
                                getContent += getContent(getWord.mSpecialUsage, aIsHtml);
                            if(getWord.mReference.size() > 0)
                                getContent += getContent(getWord.mReference, aIsHtml);
                        }
                    }
                    
                    getTranslatedWord = getContent;
                }
                else
                {
                    // Bytes after the last delimiter still form a final line. The buffer's extra
                    // byte lies outside the loop, so content without a trailing newline reaches
                    // here with count above zero.
                    if(count > 0)
                    {
                        getContent = new String(getDictContent, index, count, "UTF-8");
                        
                        if(getTranslatedWord.length() > 0)
                        {
                            getTranslatedWord += ("\n");   
                        }
                        getTranslatedWord += getContent;
                    }
                }
            }
            catch (UnsupportedEncodingException e) 
            {
                e.printStackTrace();
            }
        }
        
        return getTranslatedWord;
    }
    
    /**
     * Copies aInputStream into a fixed XML file on the external storage path in 1 KB chunks. The
     * output is closed in finally and the input afterwards, and each failure is only printed.
     */
    private void saveXML(InputStream aInputStream)
    {
        OutputStream outputstream = null;
        
        try
        {
            File file = new File("/mnt/sdcard/", "logHank.xml");
            outputstream = new FileOutputStream(file);
        
            final byte buffer[] = new byte[1024];
            int read;

            while ((read = aInputStream.read(buffer)) != -1) 
            {
                outputstream.write(buffer, 0, read);
            }
            
            outputstream.flush();
          
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
        }     
        catch (IOException e) 
        {
            e.printStackTrace();
        }     
        finally
        {
            try 
            {
                if (outputstream != null) 
                {
                    outputstream.close();
                }
            } 
            catch (Exception e2) 
            {
                e2.printStackTrace();
            }
        }
        
        try
        {
            aInputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Renders one section. For each Info it emits the word and phonetic, then for each property
     * the part of speech, explanations, related words and example sentence pairs. Each item
     * becomes its own paragraph in HTML or a newline-prefixed line in text, with a blank gap after
     * each Info. Null or empty strings are skipped; in text mode the word has no leading newline.
     */
    private String getContent(ArrayList<Info> aInfo, boolean aIsHtml)
    {
        String getContent = "";
        
        for(Info ptr: aInfo)
        {
            if(ptr.mOrgWord != null && ptr.mOrgWord.length() > 0)
            {
                if(aIsHtml)
                    getContent += "<p>" + ptr.mOrgWord + "</p>";
                else
                    getContent += ptr.mOrgWord;
            }
            
            if(ptr.mPhonetic != null && ptr.mPhonetic.length() > 0)
            {
                if(aIsHtml)
                    getContent += "<p>" + ptr.mPhonetic + "</p>";
                else
                    getContent += "\n" + ptr.mPhonetic;
            }
            
            for(WordProperty ptr1: ptr.mProperties)
            {
                if(ptr1.mProperty != null && ptr1.mProperty.length() > 0)
                {
                    if(aIsHtml)
                        getContent += ("<p>" + ptr1.mProperty + "</p>");
                    else
                        getContent += ("\n" + ptr1.mProperty);
                }
                    
                for(String ptr2: ptr1.mExplication)
                {
                    if(ptr2 != null && ptr2.length() > 0)
                    {
                        if(aIsHtml)
                            getContent += ("<p>" + ptr2 + "</p>");
                        else
                            getContent += ("\n" + ptr2);
                    }
                }
                
                for(String ptr2: ptr1.mRelatedWords)
                {
                    if(ptr2 != null && ptr2.length() > 0)
                    {
                        if(aIsHtml)
                            getContent += ("<p>" + ptr2 + "</p>");
                        else
                            getContent += ("\n" + ptr2);
                    }
                }
                
                for(WordExample ptr3: ptr1.mExamples)
                {
                    if(ptr3.mOrgSentence != null && ptr3.mOrgSentence.length() > 0)
                    {
                        if(aIsHtml)
                            getContent += ("<p>" + ptr3.mOrgSentence + "</p>");
                        else
                            getContent += ("\n" + ptr3.mOrgSentence);
                    }
                    
                    if(ptr3.mTransSentence != null && ptr3.mTransSentence.length() > 0)
                    {
                        if(aIsHtml)
                            getContent += ("<p>" + ptr3.mTransSentence + "</p>");
                        else
                            getContent += ("\n" + ptr3.mTransSentence);
                    }
                }
            }
            
            if(aIsHtml)
                getContent += "<p>\n\n</p>";
            else
                getContent += "\n\n";
        }
        
        return getContent;
    }
    
    /**
     * Parses the renamed XML into a WordInfo. Only a WordBlock root is read; any other root, or a
     * parse error, leaves the sections unfilled by this method. getElementsByTagName finds
     * descendants at any depth, so every matching section element in the document is collected.
     */
    private WordInfo DOMParser(InputStream aInputStream)
    {
        WordInfo getWord = new WordInfo();
        
        try 
        {
            DocumentBuilderFactory dBuilderFactory = DocumentBuilderFactory.newInstance();
            // Dictionary content comes from imported files; do not process DOCTYPE or entities
            dBuilderFactory.setExpandEntityReferences(false);
            try
            {
                dBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e)
            {
                // Feature not supported by this parser
            }
            DocumentBuilder documentBuilder = dBuilderFactory.newDocumentBuilder();
            Document dom = documentBuilder.parse(aInputStream);
            Element docElement = dom.getDocumentElement();
            NodeList baseNode;
            
            if(docElement.getTagName() != null && docElement.getTagName().equals("WordBlock"))
            {
                // Collect all basic mean
                baseNode = docElement.getElementsByTagName("BasicMeaning");
                retrieveData(baseNode, getWord.mBasicWords);      
                
                // Collect all change-part-of-speech mean
                baseNode = docElement.getElementsByTagName("Lexical");
                retrieveData(baseNode, getWord.mLexical);
                
                // Collect all inheritance mean
                baseNode = docElement.getElementsByTagName("Inheritance");
                retrieveData(baseNode, getWord.mInheritance);
                
                // Collect all speaking mean
                baseNode = docElement.getElementsByTagName("Speaking");
                retrieveData(baseNode, getWord.mSpeaking);
                
                // Collect all specail mean
                baseNode = docElement.getElementsByTagName("SpecialUsage");
                retrieveData(baseNode, getWord.mSpecialUsage);
                
                // Collect all reference mean
                baseNode = docElement.getElementsByTagName("ReferenceGlossary");
                retrieveData(baseNode, getWord.mReference);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return getWord;
    }
    
    /**
     * Turns each WordEntries element under the given section elements into an Info. Lookups search
     * all descendants, so for single-value fields (prototype, phonetic, part of speech, example
     * sentences) the last match wins, while explanations and related words collect every match.
     * Each entry gets at most one WordProperty, added only when it has a part of speech,
     * explanation, related word or example. The Info itself is added only when it has some data.
     */
    private void retrieveData(NodeList aNodes, ArrayList<Info> aInfo)
    {
        NodeList itemNode;
        int j,k,m,n;
        
        for(j=0;j<aNodes.getLength();j++)
        {
            Element baseEle = (Element) aNodes.item(j);
            itemNode = baseEle.getElementsByTagName("WordEntries");
            
            for(k=0;k<itemNode.getLength();k++)
            {
                boolean hasData = false;
                Info obj = new Info();
                NodeList prototypeNode;
                NodeList phoneticsNode;
                NodeList phoneticNode;                 
                Element itemEle = (Element) itemNode.item(k);
                prototypeNode = itemEle.getElementsByTagName("WordPrototype");
                for(m=0;m<prototypeNode.getLength();m++)
                {
                    Element prototypeNodeEle = (Element) prototypeNode.item(m);   
                    // Only the element's first child node is read. An empty element leaves
                    // getFirstChild null, and the resulting exception ends parsing in DOMParser's
                    // catch, keeping the entries already added to the lists.
                    obj.mOrgWord = prototypeNodeEle.getFirstChild().getNodeValue(); 
                    hasData = true;
                }
                
                phoneticsNode = itemEle.getElementsByTagName("WordPhonetic");
                for(m=0;m<phoneticsNode.getLength();m++)
                {
                    Element phoneticsEle = (Element) phoneticsNode.item(m);
                    phoneticNode = phoneticsEle.getElementsByTagName("DictPhonetic");
                    for(n=0;n<phoneticNode.getLength();n++)
                    {
                        Element phoneticEle = (Element) phoneticNode.item(n);  
                        obj.mPhonetic = phoneticEle.getFirstChild().getNodeValue();        
                        hasData = true;
                    }
                }
                
                boolean hasProperty = false;
                WordProperty getProperty = new WordProperty();
                NodeList propertyNode;
                
                
                propertyNode = itemEle.getElementsByTagName("WordSpeech");
                for(m=0;m<propertyNode.getLength();m++)
                {
                    Element propertyEle = (Element) propertyNode.item(m);                   
                    getProperty.mProperty = propertyEle.getFirstChild().getNodeValue();
                    hasProperty = true;  
                }
                
                NodeList explicationNode;
                explicationNode = itemEle.getElementsByTagName("ExplainItems");
                for(m=0;m<explicationNode.getLength();m++)
                {
                    Element explicationEle = (Element) explicationNode.item(m);                   
                    getProperty.mExplication.add(explicationEle.getFirstChild().getNodeValue());
                    hasProperty = true;  
                }
                
                NodeList relatedNode;
                relatedNode = itemEle.getElementsByTagName("RelatedWords");
                for(m=0;m<relatedNode.getLength();m++)
                {
                    Element explicationEle = (Element) relatedNode.item(m);                   
                    getProperty.mRelatedWords.add(explicationEle.getFirstChild().getNodeValue());
                    hasProperty = true;  
                }
                           
                NodeList exampleNodes = itemEle.getElementsByTagName("ExampleType");
                for(m=0;m<exampleNodes.getLength();m++)
                {
                    boolean hasExample = false;
                    WordExample getExample = new WordExample();
                    
                    Element exampleEle = (Element) exampleNodes.item(m);
                    NodeList orgExample = exampleEle.getElementsByTagName("ExampleOrg");
                    for(n=0;n<orgExample.getLength();n++)
                    {
                        Element orgEle = (Element) orgExample.item(n);                   
                        getExample.mOrgSentence = orgEle.getFirstChild().getNodeValue();
                        hasExample = true;
                    }
                    
                    NodeList tranExample = exampleEle.getElementsByTagName("ExampleTran");
                    for(n=0;n<tranExample.getLength();n++)
                    {
                        Element tranEle = (Element) tranExample.item(n);                   
                        getExample.mTransSentence = tranEle.getFirstChild().getNodeValue();
                        hasExample = true;
                    }
                    
                    // An example counts when it has either sentence, and any counted example also
                    // makes the property count.
                    if(hasExample)
                    {
                        hasProperty = true;
                        getProperty.mExamples.add(getExample);
                    }
                }
                
                if(hasProperty)
                {
                    hasData = true;
                    obj.mProperties.add(getProperty);
                }
                
                if(hasData)
                    aInfo.add(obj);
            }
        }
    }
    
    @Override
    public boolean isSupportLang(String ocrLang, String transLang) {
        // log has an empty body, so these calls print nothing; every language pair is reported as
        // supported.
        log("isSupportLang"); 
        log("ocrLang = "+ocrLang );
        log("transLang = "+transLang);
        return true;
    }
    
    /**
     * HTML lookup: each line or item of the entry comes back wrapped in its own paragraph element.
     */
    @Override 
    public String getDictHtml(String aKey) {
        log("getDictHtml");
        String result = doTranslate(aKey, true);
        
        return result;
    }
    
    @Override 
    public String doTranslate(String aKey) {
        log("doTranslate(aKey)");
        String result = doTranslate(aKey, false);
        return result;
    }
    
    /**
     * A sentence is looked up as one key, the same path as a single word.
     */
    @Override 
    public String doSentenceTranslate(String key) {
        log("doSentenceTranslate(aKey)");
        String result = doTranslate(key, false);
        return result;
    }
    
    /**
     * Empty body, so every log message is dropped.
     */
    private static void log(String string) {
    }
    
}
