/*
 * Holds localized UI strings as a key-to-text map loaded from a CSV file. The file is either a
 * bundled asset for the device language or a downloaded file in the cache directory named by tag.
 * Each init replaces the whole map. For missing keys getText returns "" and getTextFallback
 * returns the caller's value. parseVersion records the server version of the matching TEXT_
 * resource, which getServerVersion returns.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.model.receive.AppInfo;

import de.siegmar.fastcsv.reader.CsvParser;
import de.siegmar.fastcsv.reader.CsvReader;
import de.siegmar.fastcsv.reader.CsvRow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

public class GlobalTextHelper {
    private static GlobalTextHelper instance;

    private static final String KOREAN = "KO";

    private HashMap<String, String> textHashMap;
    private String language = KOREAN;
    private String serverVersion = null;

    private GlobalTextHelper(){
        textHashMap = new HashMap<>();
    }

    public static GlobalTextHelper getInstance(){
        if(instance == null){
            instance = new GlobalTextHelper();
        }
        return instance;
    }

    public File getLocalGlobalTextFile(String tag){
        // For example, tag "ko" gives <cacheDir>/global_text_ko.csv. It needs
        // MessagingUnityPlayerActivity.getInstance() to be non-null.
        return new File(MessagingUnityPlayerActivity.getInstance().getCacheDir() + "/global_text_" + tag + ".csv");
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getText(String key){
        if(textHashMap.containsKey(key)){
            return textHashMap.get(key);
        }
        return "";
    }

    public String getTextFallback(String key, String fallback) {
        if (textHashMap.containsKey(key)) {
            return textHashMap.get(key);
        }
        return fallback;
    }

    // assets 에 있는 builtin 파일로 초기화
    public void init(Context context){
        AssetManager assetManager = context.getAssets();
        InputStream inputStream;
        try {
            // Opens the asset named by the device language code, e.g. "en.csv", and copies it to a
            // temp file because init(File) parses from a File. If the asset is missing, the
            // IOException is printed and the map stays as it was.
            inputStream = assetManager.open(Locale.getDefault().getLanguage() + ".csv");
            File tempFile = File.createTempFile(String.valueOf(inputStream.hashCode()), ".tmp");
            tempFile.deleteOnExit();

            FileOutputStream outputStream = new FileOutputStream(tempFile);

            byte[] bytearray = new byte[1024];
            int bytes;
            while ((bytes = inputStream.read(bytearray)) != -1) {
                outputStream.write(bytearray, 0, bytes);
            }

            init(tempFile);
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init(File csvFile){
        // Clears first, so a parse that fails partway leaves an empty or partial map.
        textHashMap.clear();

        CsvReader csvReader = new CsvReader();
        try (CsvParser csvParser = csvReader.parse(csvFile, StandardCharsets.UTF_8)) {
            CsvRow row;
            while ((row = csvParser.nextRow()) != null) {
                // Column 0 is the key and column 2 the text; column 1 is skipped. "<br>" and a
                // literal backslash-n become newlines, and "<c>" becomes a comma, so "a<c>b\\nc"
                // becomes "a,b", a newline, then "c". A repeated key keeps its last row.
                String key = row.getField(0);
                String value = row.getField(2)
                        .replace("<br>", "\n")
                        .replace("\\n", "\n")
                        .replace("<c>", ",");
                textHashMap.put(key, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parseVersion(AppInfo.DataSet dataSet, String language){
        // For example, "KO" becomes "TEXT_ko". Only the first matching resource counts. With no
        // match, serverVersion keeps its old value.
        String lang = "TEXT_" + language.toLowerCase();
        dataSet.resourceList.stream()
                .filter(new GlobalTextHelperVersionPredicate(lang))
                .findFirst()
                .ifPresent(new GlobalTextHelperResourceConsumer(this));
    }

    static boolean matchesVersion(String lang, AppInfo.Resource it) {
        // Compares the tag exactly, so case matters.
        return it.tag.equals(lang);
    }

    void onResourceParsed(AppInfo.Resource it) {
        serverVersion = it.version;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
