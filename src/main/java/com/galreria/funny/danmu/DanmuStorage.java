/*
 * Static store for the danmu sets shared by the chooser, the editor and the overlay. danmuCache is
 * the in-memory list, and every load callback receives that same list object. loadDanmus fills it
 * through ThreadUtils.executeThen, from the database or, on first run or when the database is
 * empty, from the bundled JSON asset, then sorts it by id and delivers it. Upserts and deletes
 * change the cache at once and post the database work. Preferences hold the selected type, the
 * lock flag and a first-run flag.
 */
package com.galreria.funny.danmu;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.galreria.ads.AdsManager;
import com.galreria.funny.danmu.bean.Danmu;
import com.galreria.funny.danmu.bean.DanmuList;
import com.galreria.funny.danmu.bean.DanmuText;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;

import app.danmu.DanmuDatabase;

import app.funny.ImageUtils;

import prefs.Prefs;

import util.ThreadUtils;

import app.io.IoUtil;

public class DanmuStorage {
    /**
     * Taken once when the class loads; the chooser sends it with unlock requests and matches it
     * against results.
     */
    public static final int unlockRequestCode = AdsManager.nextId();
    /**
     * Callers that keep the delivered list, such as DanmuEditView, see every later change,
     * including clearCache.
     */
    public static ArrayList<Danmu> danmuCache = new ArrayList<>();

    /**
     * 接口回调
     */
    public interface DanmuListCallback {
        void onDanmusLoaded(ArrayList<Danmu> danmuList);
    }

    /**
     * Empties the shared list in place rather than replacing it, so every holder sees it empty and
     * the next loadDanmus reads again.
     */
    public static void clearCache() {
        danmuCache.clear();
    }

    /**
     * 加载弹幕
     */
    public static void loadDanmus(Context context, DanmuListCallback callback) {
        if (callback == null) return;
        // A filled cache is delivered at once on the caller's thread, with no storage access.
        if (!danmuCache.isEmpty()) {
            callback.onDanmusLoaded(danmuCache);
            return;
        }
        // Read before the task is submitted, so the task uses the value from call time.
        boolean configLoaded = isConfigLoaded(context);
        ThreadUtils.executeThen(() -> {
                    // Loads can overlap (a window loads when built and again when shown);
                    // the lock and the check keep a second one from adding the sets twice.
                    synchronized (danmuCache) {
                        if (!danmuCache.isEmpty()) return;
                        if (!configLoaded) {
                            // The flag is set before the asset is read, so a failed read is not
                            // retried on this path; later loads go to the database and fall back
                            // to the asset while it is empty.
                            setConfigLoaded(context, true);
                            ArrayList<Danmu> danmus = readDefaultDanmus(context);
                            if (danmus != null) {
                                danmuCache.addAll(danmus);
                                // Sorted before the save so the stored order matches the cache.
                                sortDanmus(danmuCache);
                                saveDanmuList(context);
                            }
                        } else {
                            // 读取缓存的弹幕数据,如果读取失败，则读取默认弹幕数据
                            ArrayList<Danmu> danmus = readStoredDanmus(context);
                            if (danmus.isEmpty()) {
                                danmus = readDefaultDanmus(context);
                                if (danmus != null) {
                                    danmuCache.addAll(danmus);
                                    saveDanmuList(context);
                                }
                            } else {
                                danmuCache.addAll(danmus);
                            }
                            // Both branches sort, so null text lists become empty ones.
                            sortDanmus(danmuCache);
                        }
                    }
                },
                () -> deliverCache(callback));
    }

    public static int getDanmuType(Context context) {
        // With no stored value, set 1 counts as selected.
        return Prefs.getInt(context, "danmu_type", 1);
    }

    /**
     * Sets are sorted by id and each text list by text id. Null text lists are replaced with empty
     * ones so callers can iterate without checks. appendText relies on the ascending text order.
     */
    public static void sortDanmus(ArrayList<Danmu> danmuList) {
        Comparator<Danmu> danmuIdComparator = Comparator.comparingInt(DanmuStorage::danmuId);
        Comparator<DanmuText> textIdComparator = Comparator.comparingInt(DanmuStorage::textId);
        danmuList.sort(danmuIdComparator);
        for (Danmu danmu : danmuList) {
            if (danmu.textList != null) {
                danmu.textList.sort(textIdComparator);
            } else {
                danmu.textList = new ArrayList<>();
            }
        }
    }

    public static void saveDanmuList(Context context) {
        DanmuDatabase database = new DanmuDatabase();
        // Writes the whole cache, used only after the asset was read.
        database.saveAll(context, danmuCache);
        database.close();
    }

    public static boolean isConfigLoaded(Context context) {
        return Prefs.getBoolean(context, "danmu_config", false);
    }

    public static int danmuId(Danmu danmu) {
        return danmu.id;
    }

    public static int textId(DanmuText text) {
        return text.id;
    }

    public static void deliverCache(DanmuListCallback callback) {
        callback.onDanmusLoaded(danmuCache);
    }

    /**
     * 更新数据
     */
    public static void upsertDanmu(Context context, Danmu danmu) {
        if (danmu == null) return;
        boolean added = false;
        for (Danmu item : danmuCache) {
            if (item.id == danmu.id) {
                // 修改对象
                if (danmu != item) {
                    item.title = danmu.title;
                    item.textList = danmu.textList;
                }
                added = true;
                break;
            }
        }
        // A set not in the cache gets an id of at least 10001: e.g. a largest id of 12 gives 10001, a
        // largest id of 10003 gives 10004.
        if (!added) {
            int newId = 0;
            for (Danmu item : danmuCache) newId = Math.max(newId, item.id);
            if (newId < 10000) {
                newId = 10001;
            } else {
                newId++;
            }
            danmu.id = newId;
            danmuCache.add(danmu);
        }
        // Only this set is written, posted through ThreadUtils.post, so the cache already reflects
        // the change before storage does.
        ThreadUtils.post(1, () -> saveToStorage(context, danmu));
    }

    public static void saveToStorage(Context context, Danmu danmu) {
        DanmuDatabase database = new DanmuDatabase();
        database.save(context, danmu);
        database.close();
    }

    public static void deleteDanmu(Context context, Danmu danmu) {
        if (danmu == null) return;
        // Refuses when the cache holds one set or none, so deletion never leaves the list empty.
        // Otherwise the set with the same id leaves the cache, and the database delete is posted
        // even if no id matched.
        if (danmuCache.size() <= 1) return;
        for (Danmu item : danmuCache) {
            if (item.id == danmu.id) {
                danmuCache.remove(item);
                break;
            }
        }
        ThreadUtils.post(1, () -> deleteFromStorage(context, danmu));

    }

    public static void deleteFromStorage(Context context, Danmu danmu) {
        DanmuDatabase database = new DanmuDatabase();
        database.delete(context, danmu);
        database.close();
    }


    /**
     * 读取内置的默认数据
     */
    public static ArrayList<Danmu> readDefaultDanmus(Context context) {
        AssetManager assets = context.getAssets();
        InputStream in = null;
        // Any Throwable from opening or parsing the asset yields null, as does a null parse
        // result; callers check for null before using the list.
        try {
            in = assets.open("danmu/config_cn.json");
            InputStreamReader reader = new InputStreamReader(in);
            Gson gson = new Gson();
            DanmuList danmus = gson.fromJson(reader, DanmuList.class);
            if (danmus != null) {
                return danmus.danmuList;
            }
        } catch (Throwable e) {
            // 读取失败时返回 null
        } finally {
            IoUtil.close(in);
        }
        return null;
    }

    public static ArrayList<Danmu> readStoredDanmus(Context context) {
        DanmuDatabase database = new DanmuDatabase();
        ArrayList<Danmu> danmuList = database.loadAll(context);
        database.close();
        return danmuList;
    }

    public static void setConfigLoaded(Context context, boolean loaded) {
        Prefs.putBoolean(context, "danmu_config", loaded);
    }

    public static void setDanmuLocked(Context context, boolean locked) {
        Prefs.putBoolean(context, "danmu_lock", locked);
    }

    public static void setDanmuType(Context context, int type) {
        Prefs.putInt(context, "danmu_type", type);
    }

    public static boolean isDanmuLocked(Context context) {
        // Locked only while the preference is true (its default) and ImageUtils.hasPermission()
        // also returns true; when hasPermission() returns false, no set counts as locked whatever
        // the preference says.
        return Prefs.getBoolean(context, "danmu_lock", true) && ImageUtils.hasPermission();
    }
}
