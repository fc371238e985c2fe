/*
 * Static helpers for list searching, null-or-empty checks, chunking and casting, plus one routine
 * that reads stored stage results and uploads the player's progress. sendProgressToServer loads
 * the stages from the database, joins the scores and diamond counts of the played stages into
 * comma-separated strings, and posts them with a score through the login API, logging only a
 * successful status.
 */
package com.melrator.violeta.app.utils;

import android.text.TextUtils;

import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.model.user.Status;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.StageDbWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DataUtils {

    /**
     * Returns the position of the first element the comparator treats as equal to key, or -1 if
     * none; the position itself is looked up with indexOf, that is, by equals.
     */
    public static <T> int performLinearSearch(List<? extends T> list, T key, Comparator<? super T> c) {
        int index = -1;
        for(T obj : list){
            if(c.compare(obj,key) == 0){
                index = list.indexOf(obj);
                break;
            }
        }
        return index;
    }

    public static boolean checkIfOverSize(List<?> l, int index){
        // True when index is past the last position: with size 3, an index of 3 or more gives
        // true, while negative indexes give false.
        return(index > l.size() - 1);
    }

    public static boolean isCollectionEmptyOrNull(Collection<?> l){
        return l == null || (l != null && l.size() == 0);
    }

    public static boolean isArrayEmptyOrNull(int[] array){
        return array == null || (array != null && array.length == 0);
    }

    public static boolean isMapEmpty(Map<?,?> m){
        return m == null || (m != null && m.size() == 0);
    }

    /**
     * Walks up from klazz through its superclasses and returns the first whose simple name equals
     * that of c, or null; only simple names are compared, so same-named classes in different
     * packages also match.
     */
    public static Class getClassOf(Class<?> klazz, Class c){
        for (Class<?> current = klazz; current != null; current = current.getSuperclass()){
            if (current.getSimpleName().equals(c.getSimpleName()))
                return current;
        }
        return null;
    }

    /**
     * True as soon as any argument is null; false when no arguments are passed.
     */
    public static boolean areObjectsNull(Object... o){
        for(Object oo : o){
            if(oo == null){
                return true;
            }
        }
        return false;
    }

    public static <E> void addAll(List<E> fieldList,E... o){
        for(E e : o){
            fieldList.add(e);
        }
    }

    /**
     * Casts each element to Sprite, so an element of any other type throws ClassCastException.
     */
    public static List<Sprite> asSpriteList(List<IEntity> map){
        List<Sprite> list = new ArrayList<>();
        for(int i=0;i < map.size(); i++){
            list.add((Sprite) map.get(i));
        }
        return list;
    }

    public static int compareInts(int lhs, int rhs) {
        // Gives -1, 0 or 1 without subtracting, so extreme int values cannot overflow.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static <T> List<List<T>> sublist(List<T> fileList, int i){
        return chunks(fileList, i);
    }

    /**
     * Splits the list into consecutive subList views of n elements each, the last possibly
     * shorter; 7 elements with n = 3 give sizes 3, 3 and 1. The views reflect later changes to the
     * source list, and n must be positive.
     */
    public static <T> List<List<T>> chunks(List<T> bigList, int n) {
        List<List<T>> chunks = new ArrayList<List<T>>();
        for (int i = 0; i < bigList.size(); i += n) {
            List<T> chunk = bigList.subList(i, Math.min(bigList.size(), i + n));
            chunks.add(chunk);
        }
        return chunks;
    }

    public static void sendProgressToServer(int loginId, int maxPlayedStageOrder, int stagePoints){
        ArrayList<StageDbWrapper> stageDbWrappers = DatabaseManager.getStages(ResourceManager.getInstance().getContext());

        // Sends nothing unless at least one stage exists and the first stage has a positive score.
        if(stageDbWrappers.size() > 0 && stageDbWrappers.get(0).getScore() > 0) { // Is the game started
            List<String> progressList = new ArrayList<>();
            List<String> diamondsList = new ArrayList<>();
            // Covers indexes 0 to maxPlayedStageOrder - 1, so maxPlayedStageOrder must not exceed
            // the number of stored stages.
            for (int i = 0; i < maxPlayedStageOrder; i++) {
                progressList.add(String.valueOf(stageDbWrappers.get(i).getScore()));
                diamondsList.add(String.valueOf(stageDbWrappers.get(i).getNumberOfDiamonds()));
            }
            // Scores 120, 80 and 95, for example, become "120,80,95".
            String progress = TextUtils.join(",", progressList);
            String diamonds = TextUtils.join(",", diamondsList);
            // A value of -1 means no explicit points were given, so the score of the last played
            // stage, at index maxPlayedStageOrder - 1, is sent instead.
            int i = stagePoints != -1 ? stagePoints : stageDbWrappers.get(maxPlayedStageOrder - 1).getScore();
            LoginApi.getInstance().sendProgress(loginId, progress, diamonds, i, new Callback<Status>() {
                @Override
                public void success(Status aStatus, Response response) {
                    // Only status 0 is logged; other statuses and network failures are ignored.
                    if (aStatus.getStatus() == 0)
                        Logger.doLog("Progress successfully sent");
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }


}
