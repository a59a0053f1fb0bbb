/*
 * Sorts relative paths into junk categories 1 to 5 using hashed rules read from a zipped asset.
 * loadRules reads the "junk" entry of the "junk" asset into five static maps, one per category.
 * Each map goes from a path hash to a check hash. matchCategory tests the maps in order 1 to 5 and
 * returns the first match, or -1. Because the maps are static, rules load once per process unless
 * clearRules empties them.
 */
package com.ralrobex.image;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JunkRules {
    /**
     * Maps String.hashCode of a whole path to the hashCode of that path's sample string.
     */
    private static HashMap<Integer,Integer> rulesOne = new HashMap<Integer, Integer>();
    private static HashMap<Integer,Integer> rulesTwo = new HashMap<Integer, Integer>();
    private static HashMap<Integer,Integer> rulesThree = new HashMap<Integer, Integer>();
    private static HashMap<Integer,Integer> rulesFour = new HashMap<Integer, Integer>();
    private static HashMap<Integer,Integer> rulesFive = new HashMap<Integer, Integer>();

    public static int matchCategory(String path){
        // Maps are tried in order, so a path found in several of them gets the lowest category
        // number.
        return matchesRule(path,rulesOne)?1:(
                matchesRule(path,rulesTwo)?2:
                        (matchesRule(path,rulesThree)?3:
                                (matchesRule(path,rulesFour)?4:
                                        (matchesRule(path,rulesFive)?5:-1))));
    }
    public static void clearRules(){
        rulesOne.clear();
        rulesTwo.clear();
        rulesThree.clear();
        rulesFour.clear();
        rulesFive.clear();
    }
    public static void loadRules(Context context){
        // Loading is skipped as soon as category 1 holds any rule.
        if(rulesOne.size()>0)
            return;
        InputStream inputStream = null;
        ZipInputStream zInput = null;
        BufferedReader reader = null;
        String line = null;
        try {
            inputStream = context.getResources().getAssets().open("junk");
            ZipEntry zEntry;
            zInput = new ZipInputStream(inputStream);
            while ((zEntry = zInput.getNextEntry()) != null) {
                if (zEntry.isDirectory())
                    continue;
                // Only the entry named exactly "junk" is read. Other entries are skipped, and the
                // loop stops after this one.
                if(zEntry.getName().equals("junk")){
                    reader = new BufferedReader(new InputStreamReader(zInput));
                    // each rule is three lines: path hash, check hash, category
                    while (true) {
                        line = reader.readLine();
                        String checkLine = reader.readLine();
                        String typeLine = reader.readLine();
                        // A trailing group of fewer than three lines is ignored.
                        if (line == null || checkLine == null || typeLine == null)
                            break;
                        // A line that isn't a number throws NumberFormatException, which the outer
                        // catch handles. Rules read before that line stay loaded.
                        int pathHash = Integer.parseInt(line);
                        int checkHash = Integer.parseInt(checkLine);
                        // Types outside 1 to 5 are read and discarded. If a path hash appears
                        // twice in one category, the later line wins.
                        switch (Integer.parseInt(typeLine)){
                            case 1:
                                rulesOne.put(pathHash,checkHash);
                                break;
                            case 2:
                                rulesTwo.put(pathHash,checkHash);
                                break;
                            case 3:
                                rulesThree.put(pathHash,checkHash);
                                break;
                            case 4:
                                rulesFour.put(pathHash,checkHash);
                                break;
                            case 5:
                                rulesFive.put(pathHash,checkHash);
                                break;
                        }
                    }
                    break;
                }
            }
            if (zEntry == null)
                zInput.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(inputStream!=null)
                    inputStream.close();
                if(zInput!=null)
                    zInput.close();
                if(reader!=null)
                    reader.close();
            }catch (Exception e){

            }
        }
    }

    // checks the path hash and the hash of its first and last two characters
    private static boolean matchesRule(String path, HashMap<Integer,Integer> rules){
        // Sample examples: "Android/obb" gives "Abb", "ab" gives "ab", and a one-character path
        // gives "X".
        Integer key = path.hashCode();
        // A path whose hash is absent is rejected at once. The sample hash then has to match as
        // well, so two paths with the same hash are not confused.
        if(!rules.containsKey(key))
            return false;
        String sample = "X";
        if(path.length()>=3)
            sample = ""+path.charAt(0)+path.charAt(path.length()-2)+path.charAt(path.length()-1);
        else if(path.length()>1)
            sample = ""+path.charAt(path.length()-2)+path.charAt(path.length()-1);
        return sample.hashCode()==rules.get(key);
    }
}
