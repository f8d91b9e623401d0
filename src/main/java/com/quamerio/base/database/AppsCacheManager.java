/*
 * Caches server JSON responses in one ORMLite table of CacheArticle rows, keyed by url, tabId and,
 * for some calls, a third field key1, and turns a cached row back into the app's value objects. A
 * lazily created singleton shares one static DatabaseHelper, built from the Context of whichever
 * call first finds it null. Writers insert a row, some of them after deleting older rows with the
 * same url and tabId (and key1). Readers query by the same key fields, in most cases take only the
 * first matching row, skip it when its json is empty, and pass the text to a parser for one type.
 * Most failures are printed and swallowed, so readers usually return null or an empty list instead
 * of throwing. Reads only find what was written under the same url, tabId and key1 values.
 */
package com.quamerio.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.database.entity.AppsArticle;
import com.quamerio.base.database.entity.CacheArticle;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.Category;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.base.vo.LBSVO;
import com.quamerio.base.vo.Pagination;
import com.quamerio.base.vo.PhotoInfoTabCategory;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SimpleCouponVO;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.SqPhotoLayout;
import com.quamerio.base.vo.nh.AnimationInfo;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.AppsDocCityENtity;
import com.quamerio.base.vo.nh.AppsDocDistrictsENtity;
import com.quamerio.base.vo.nh.AppsDocProENtity;
import com.quamerio.base.vo.nh.AppsPhotoInfors;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CirclePages;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO;
import com.quamerio.base.vo.nh.PhotoinfoLayout1;
import com.quamerio.base.vo.nh.SQBrancherVo;
import com.quamerio.base.vo.nh.SpecialPhotoGalleryDetailVO;
import com.quamerio.base.vo.nh.VideoInfors;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the two static fields. Every public method repeats the lazy
 * helper check, so any method can be the first one called after the process starts.
 */
public class AppsCacheManager {

    /**
     * The single instance returned by defaultManager. The private constructor stops other classes
     * from creating more.
     */
    private static AppsCacheManager manager;

    /**
     * Shared by every call and created once, from the Context passed to whichever method first
     * finds it null. Later calls reuse it and ignore their own Context argument for this purpose.
     */
    private static DatabaseHelper helper;

    private AppsCacheManager() {

    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static AppsCacheManager defaultManager() {

        // Java interns string literals, so every block that synchronizes on this same literal
        // shares one monitor. The null check and the creation run under that lock together, so
        // only one instance is created even if several threads arrive at once.
        synchronized ("AppsCacheManager") {
            if (manager == null) {
                manager = new AppsCacheManager();
            }
        }

        return manager;
    }

    /**
     * Unlike the other readers, returns one page map for every row that matches url and tabId, not
     * just the first. Pages stored by repeated save calls under one key therefore come back
     * together, in the order the query returns them. The list is created before the query, so a
     * miss or an SQLException gives an empty list, not null.
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> fromListCache(Context context,String url,String tabId) {
        // The Context is used only here, and only when no helper exists yet.
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        List<Map<String, Object>>  cacheList = new ArrayList<Map<String, Object>> ();
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            // The keys are CacheArticle column names. ORMLite's queryForFieldValues returns rows
            // where every listed field equals its value, so a row must match both url and tabId.
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // May return several rows, because save inserts without removing older rows.
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    CacheArticle a = list.get(i);
                    String json = a.getJson();
                    // Rows whose json is empty are skipped, not added as empty maps. For example,
                    // three matching rows whose json is non-empty, empty and non-empty give a
                    // two-element result.
                    if (!AppsCommonUtil.stringIsEmpty(json)) {
                        Map<String, Object> result = AppsArticle.toPageList(json);
                        cacheList.add(result);
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Logs the whole result, including each page map, at the error level through AppsLog.
        AppsLog.e("AppsCacheManager.fromListCache()", cacheList+ " |");

        return cacheList;
    }
    
    
    
    /**
     * Reads the first row for url and tabId and builds an SqPhotoLayout from it. Returns null on a
     * miss, on empty stored text, or when parsing throws.
     */
    public SqPhotoLayout ReadWebLinkDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Stays null unless the parse below succeeds.
        SqPhotoLayout result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            // Only the first matching row is used. If earlier saves left several rows under this
            // url and tabId, the others are ignored.
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 // The stored text goes through MainTools.subStringToJSONObject before the
                	 // factory, as in most object readers here. The inner catch stops a parse
                	 // failure from reaching the outer handlers, and result stays null. The outer
                	 // catch of Exception covers runtime errors thrown outside that inner try.
                	 JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                     try {
                         result = SqPhotoLayout.createListFromJSONObject(jsonObject);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    /**
     * Returns the first matching row converted by AppsArticle.toAppsArticle. The raw stored text
     * goes in directly, without the subStringToJSONObject step the other object readers use.
     * Returns null on a miss or on empty text.
     */
    public AppsArticle fromDetailCache(Context context,String url,String tabId) {
    	if (helper == null) {
    		helper = new DatabaseHelper(context);
    	}
    	
    	AppsArticle result = null;
    	try {
    		Dao<CacheArticle, Integer> dao = helper.getCacheDao();
    		
    		HashMap<String, Object> EntityMap = new HashMap<String, Object>();
			EntityMap.put("url", url);
			EntityMap.put("tabId", tabId);
    		List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
    		
    		if (list != null&&list.size()>0) {
    			
    			CacheArticle a = list.get(0);          
    			String json = a.getJson();
    			if(!AppsCommonUtil.stringIsEmpty(json)){
    				// Only SQLException is caught around this call, so an unchecked exception from
    				// toAppsArticle reaches the caller instead of becoming a null result.
    				result = AppsArticle.toAppsArticle(json);
    			}
    			
    		}
    		
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    	
    	// Uses the same fromMapCache log tag as most of the single-row readers, so the tag alone
    	// does not show which reader wrote a line.
    	AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
    	
    	return result;
    }
    
    
    /**
     * Looks up the first row for url and tabId and builds CompanyInfors from it through
     * CompanyInfors.createFromJSON. Any exception in the parse step is caught and leaves the
     * result null.
     */
    public CompanyInfors ReadCompanyInforAboutMerchantCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        CompanyInfors result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                     try {
                         result = CompanyInfors.createFromJSON(jsonObject);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    /**
     * Reads the first row for url and tabId as a JSON array of province entities. Always returns a
     * list: it is empty on a miss, on empty text, on a null or zero-length array, or on a
     * JSONException.
     */
    public ArrayList<AppsDocProENtity> ReadAppsDocProENtityfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Starts as an empty list, so callers get an empty list rather than null when nothing is
        // found.
        ArrayList<AppsDocProENtity>  result = new ArrayList<AppsDocProENtity>();
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	// Expects the cached text to hold a JSON array. When the conversion gives
                	// null, the parse step is skipped and the result stays empty.
                	JSONArray mJSONArray = MainTools.subStringToJSONArray(json);
            		if (mJSONArray != null) {
            			try {
    						if (mJSONArray.length() > 0) {
    							  // Entities are copied into result only when the parser returned
    							  // a non-empty list, so result is never replaced by null.
    							  ArrayList<AppsDocProENtity> myAppsDocProENtityList = AppsDocProENtity.createFromJSON(mJSONArray);
    							  if (myAppsDocProENtityList != null&&myAppsDocProENtityList.size()>0) {
  									result.addAll(myAppsDocProENtityList);
    							  }
    						} 
            			}catch (JSONException e) {
    						// Only JSONException is caught here, and only SQLException outside. A
    						// runtime exception from the array conversion or the factory therefore
    						// reaches the caller.
    						e.printStackTrace();
    					}
            		} 
                
              }
                
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } 
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    
    /**
     * Same as the province reader, but for district entities and narrowed by key1. The result is
     * empty, never null, when no row matches or the array cannot be parsed.
     */
    public ArrayList<AppsDocDistrictsENtity> ReadAppsDocDistrictsENtityfromDetailCacheByCityId(Context context,String url,String tabId,String cityId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        ArrayList<AppsDocDistrictsENtity>  result = new ArrayList<AppsDocDistrictsENtity>();
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // Adds key1 as a third match field. A row matches only if it was written with key1
            // equal to this cityId, as saveHasCateGoryID and saveAndClearBycategoryId write it.
            // save and saveAndClear never set key1.
            EntityMap.put("key1", cityId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONArray mJSONArray = MainTools.subStringToJSONArray(json);
            		if (mJSONArray != null) {
            			try {
    						if (mJSONArray.length() > 0) {
    							  // The whole array is handed to
    							  // AppsDocDistrictsENtity.createFromJSON at once, not converted
    							  // element by element.
    							  ArrayList<AppsDocDistrictsENtity> myAppsDocCityENtityList = AppsDocDistrictsENtity.createFromJSON(mJSONArray);
    							  if (myAppsDocCityENtityList != null&&myAppsDocCityENtityList.size()>0) {
  									result.addAll(myAppsDocCityENtityList);
    							  }
    						} 
            			}catch (JSONException e) {
    						e.printStackTrace();
    					}
            		} 
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Builds an SQPageInfo from the first row for url and tabId, using the branches factory.
     * Returns null on a miss, on empty text, on a null JSON object or on any exception.
     */
    public SQPageInfo ReadSQBranchesInforsfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Assigned only when the factory returns non-null, so to the caller a null from the
        // factory looks the same as a miss.
        SQPageInfo   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	// When the conversion gives null, parsing is skipped and result stays null.
                	JSONObject mJSONJsonObject = MainTools.subStringToJSONObject(json);
                	if (mJSONJsonObject != null) {
                		try {
                			// Uses createFromSQBranchesInforsJSON.
                			// ReadSQPhotoInfoDetailfromDetailCache builds the same SQPageInfo type
                			// through createSQPageInfoFromJSON instead.
                			SQPageInfo mSQPageInfo = SQPageInfo.createFromSQBranchesInforsJSON(mJSONJsonObject);
                			if ( mSQPageInfo != null) {
                				result = mSQPageInfo;
                			} 
                		}catch (Exception e) {
                			e.printStackTrace();
                		}
                	} 
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    /**
     * Builds a SpecialPhotoInfoTabVO from the first row for url and tabId. Returns null on a miss,
     * on empty text, on a null JSON object, or when parsing throws.
     */
    public SpecialPhotoInfoTabVO ReadSpecialPhotoInfoTabVOfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        SpecialPhotoInfoTabVO   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject mJSONJsonObject = MainTools.subStringToJSONObject(json);
                	if (mJSONJsonObject != null) {
                		try {
                			 // A null from the factory leaves result null. Any exception here is
                			 // caught by the inner handler.
                			 SpecialPhotoInfoTabVO mSpecialPhotoInfoTabVO = SpecialPhotoInfoTabVO.createFromJSON(mJSONJsonObject);
                			 if (mSpecialPhotoInfoTabVO != null) {
                				 result = mSpecialPhotoInfoTabVO;
                			 }
                		}catch (Exception e) {
                			e.printStackTrace();
                		}
                	} 
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Builds a PhotoInfoTabVO from the first row for url and tabId, with no key1 filter. Rows
     * stored for different categories under the same url and tab all match, and the first is used.
     */
    public PhotoInfoTabVO ReadPhotoInfofromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        PhotoInfoTabVO   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // The inner catch handles only JSONException. Other exceptions from the
                        // factory fall to the outer catch of Exception, which also leaves result
                        // null.
                        result = PhotoInfoTabVO.createFromJSON(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }       
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    /**
     * Builds a Category from the first row for url and tabId through Category.createFromJSON.
     * Returns null on a miss, on empty text or on any exception.
     */
    public Category ReadCategoryfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        Category    result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // A JSONException is caught here. Anything else goes to the outer catch of
                        // Exception, and both leave result null.
                        result = Category.createFromJSON(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }       
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    /**
     * Parses the home page through MainTools.jsonParseHomePage instead of a factory on the value
     * type. Null on miss or failure.
     */
    public HomePageinfor ReadHomePageinforCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        HomePageinfor   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                     try {
                         // Any exception from jsonParseHomePage, checked or not, is caught here
                         // and leaves result null.
                         result = MainTools.jsonParseHomePage(jsonObject);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                         
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    /**
     * Builds a Pagination from the first row for url and tabId using
     * Pagination.createAboutTeamFromJSON. Returns null on a miss, on empty text or when parsing
     * throws.
     */
    public Pagination ReadPaginationCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        Pagination   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                    	// The inner catch of Exception handles every parse failure, so the outer
                    	// catches only see errors from the query or the helper.
                    	result = Pagination.createAboutTeamFromJSON(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Reads the first row for url and tabId as a JSON array of video entries.
     */
    public ArrayList<VideoInfors> ReadVideoInforsCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        // Starts as null rather than as an empty list, unlike the readers that begin with an empty
        // ArrayList. Callers must handle null on a miss.
        ArrayList<VideoInfors> result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	// The converted array goes straight to VideoInfors.createFromJSON. Any
                	// exception there is caught and result stays null.
                	JSONArray jsonObjectArray = MainTools.subStringToJSONArray(json);
                    try {
                    	result = VideoInfors.createFromJSON(jsonObjectArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
              }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } 
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    
    
    /**
     * Reads the first row for url and tabId as a JSON array of photo entries. Returns null on a
     * miss, on empty text or when parsing throws.
     */
    public ArrayList<AppsPhotoInfors> ReadPhotoGalleryCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Null, not empty, when nothing is read. Only a successful createListFromJSONArray call
        // sets it.
        ArrayList<AppsPhotoInfors>   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONArray jsonObjectArray = MainTools.subStringToJSONArray(json);
                    try {
                    	// Whatever createListFromJSONArray returns becomes the result as it is,
                    	// with no check for null or empty.
                    	result = AppsPhotoInfors.createListFromJSONArray(jsonObjectArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
              }
                
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } 

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    /**
     * Builds a PhotoDetailShowInfor from the first row matching url, tabId and the category code
     * in key1. Returns null on a miss or on any exception.
     */
    public PhotoDetailShowInfor ReadPhotoDetailShowInforCacheHasCategorycode(Context context,String url,String tabId,String mCategorycode) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        PhotoDetailShowInfor   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // A row saved for another category under the same url and tabId does not match, so
            // each category is cached separately.
            EntityMap.put("key1", mCategorycode);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        result = PhotoDetailShowInfor.createFromJSON(jsonObject);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }                 
              }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {	
			e.printStackTrace();
		}
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    
    
    
    /**
     * Builds a PhotoinfoLayout1 from the first row for url and tabId through
     * createListFromJSONObject. Returns null on a miss, on empty text or when parsing throws.
     */
    public PhotoinfoLayout1 ReadPhotoinfoLayout1Cache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        PhotoinfoLayout1  result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                     try {
                         // Any exception from the factory is caught by the inner handler, so
                         // result stays null and the outer handlers are not reached.
                         result = PhotoinfoLayout1.createListFromJSONObject(jsonObject);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
           }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		}
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    /**
     * Reads the first row for url and tabId as a JSON array and builds one
     * Photo_Gallery_FirstPictureVO per element. Always returns a list, which may be partly filled.
     */
    public ArrayList<Photo_Gallery_FirstPictureVO> ReadPhoto_Gallery_FirstPictureVOfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Starts empty and is filled element by element, so a partial list survives a failure
        // partway through the array.
        ArrayList<Photo_Gallery_FirstPictureVO>  result = new ArrayList<Photo_Gallery_FirstPictureVO>();
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONArray mJSONArray = MainTools.subStringToJSONArray(json);
                 	if (mJSONArray != null) {
             			try {
     						if (mJSONArray.length() > 0) {
         						// Null results from the factory are dropped. A JSONException on
         						// element i ends the loop but keeps the elements already added.
         						// For example, if element 2 of four is not a JSON object,
         						// getJSONObject throws and the list holds elements 0 and 1.
         						for (int i = 0; i < mJSONArray.length(); i++) {
 									Photo_Gallery_FirstPictureVO mCategoryVO = Photo_Gallery_FirstPictureVO.createFromJSON(mJSONArray.getJSONObject(i));
 									if (mCategoryVO != null) {
 										result.add(mCategoryVO);
 									}
         						}
     						} 
             			}catch (JSONException e) {
     						e.printStackTrace();
     					}
              }
                
            }
          }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    
/**
 * Builds a SpecialPhotoGalleryDetailVO from the first row for url and tabId. Returns null on a
 * miss, on empty text or when the factory throws.
 */
public SpecialPhotoGalleryDetailVO ReadSpecialPhotoGalleryDetailVOLayout2Cache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        SpecialPhotoGalleryDetailVO  result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // Parse failures are caught here. The outer catch of Exception handles
                        // runtime errors from the query or from the JSON conversion.
                        result = SpecialPhotoGalleryDetailVO.createFromJSON(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
               }
           }
        } catch (SQLException e) {
            e.printStackTrace();
       } catch (Exception e) {	
			e.printStackTrace();

		}
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    /**
     * Reads the first row for url and tabId as a JSON array of coupons. Returns either the full
     * list or null; it never returns a partial list.
     */
    public List<SimpleCouponVO> ReadSimpleCouponVOCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Null, not empty, when nothing is parsed or when the array is null or zero-length.
        List<SimpleCouponVO>  result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONArray jsonObjectArray = MainTools.subStringToJSONArray(json);
                     try {
         				if (jsonObjectArray != null) {
         					if (jsonObjectArray.length() > 0) {
         						// Elements are built into a separate list and copied into result
         						// only after the whole loop finishes. One bad element therefore
         						// gives null for the whole read. For example, if all three objects
         						// parse, the result has three elements; if getJSONObject fails on
         						// the second, the result stays null.
         						List<SimpleCouponVO> vos = new ArrayList<SimpleCouponVO>();
         						for (int i = 0; i < jsonObjectArray.length(); i++) {
         							// Unlike the CategoryVO readers, a null returned by
         							// createFromJSON is added to the list as it is.
         							vos.add(SimpleCouponVO.createFromJSON(jsonObjectArray.getJSONObject(i)));
         						}
         						if (vos != null&&vos.size()>0) {
         							if (result == null) {
         								result = new ArrayList<SimpleCouponVO>();
         							}
         							result.addAll(vos);
         						}
         					}
         				}
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
           }
        } catch (SQLException e) {
            e.printStackTrace();
        } 
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    
    /**
     * Reads the first row for url and tabId as a JSON array of branches and converts it in one
     * call to BranchesInfors.createFromJSON.
     */
    public ArrayList<BranchesInfors> ReadBranchesInforsCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Null unless a non-empty list is parsed.
        ArrayList<BranchesInfors>  result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONArray jsonObjectArray = MainTools.subStringToJSONArray(json);
                     try {
         				if (jsonObjectArray != null) {
         					if (jsonObjectArray.length() > 0) {
         						List<BranchesInfors> vos = new ArrayList<BranchesInfors>();
         						vos =  BranchesInfors.createFromJSON(jsonObjectArray);
         						// An empty or null list from the factory leaves result null, so
         						// callers cannot tell "no branches" apart from "no cache".
         						if (vos != null&&vos.size()>0) {
         							if (result == null) {
         								result = new ArrayList<BranchesInfors>();
         							}
         							result.addAll(vos);
         						}
         					}
         				}
         				
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
           }
        } catch (SQLException e) {
            e.printStackTrace();
        } 
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    /**
     * Reads the first row for url and tabId as a JSON array but builds a single LBSVO from it.
     */
    public LBSVO ReadLBSVOCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        LBSVO result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	 JSONArray jsonObjectArray = MainTools.subStringToJSONArray(json);
                     try {
         				if (jsonObjectArray != null) {
         					if (jsonObjectArray.length() > 0) {
         						// Only the first element is parsed. For example, an array of three
         						// objects gives an LBSVO built from element 0, and the other two
         						// are ignored. A zero-length array leaves the result null.
         						LBSVO vos = LBSVO.createFromJSON(jsonObjectArray.getJSONObject(0));
         						if (vos != null) {
         							result = vos;
         						}
         					}
         				}
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
           }
        } catch (SQLException e) {
            e.printStackTrace();
        } 
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    /**
     * Builds an AnimationInfo from the first row for url and tabId. Returns null on a miss, on
     * empty text or on any exception.
     */
    public AnimationInfo ReadAnimationInfoCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        AnimationInfo   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // A JSONException is caught here. Other exceptions from the factory reach
                        // the outer catch of Exception, and result stays null in both cases.
                        result = AnimationInfo.createFromJSON(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }       
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Builds a MemberVo from the first row for url and tabId. Returns null on a miss, on empty
     * text or when MemberVo.createFromJSON throws.
     */
    public MemberVo ReadMemberVoCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        MemberVo result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                    	// Every exception from the factory is caught here and leaves result null.
                    	result = MemberVo.createFromJSON(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
              }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Builds a CirclePages object from the first row for url and tabId. Returns null on a miss, on
     * empty text or when the factory throws.
     */
    public CirclePages ReadCirclePagesCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        CirclePages result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                    	// A parse failure is only printed, and the caller gets null.
                    	result = CirclePages.createFromJSON(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
              }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Builds a CommentVO from the first row for url and tabId. Returns null on a miss, on empty
     * text or when the factory throws.
     */
    public CommentVO ReadCommentVOCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        CommentVO result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                    	// A parse failure is only printed, and the caller gets null.
                    	result = CommentVO.createFromJSON(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
              }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    

    
    
/**
 * Returns the stored text of the first row for url and tabId as it is, with no JSON parsing, or
 * null on a miss or on empty text.
 */
public String ReadLink_WebCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // Stays null and is returned only on a miss. A hit returns early, from inside the loop
        // body below.
        String  result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	// Returning here skips the log line below, so that line runs only on a miss
                	// and then logs null.
                	return json;
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
    
    /**
     * Parses the same way as ReadPhotoInfofromDetailCache, but the query also requires key1 to
     * equal the category code. This keeps one cached PhotoInfoTabVO per category under the same
     * url and tab.
     */
    public PhotoInfoTabVO ReadPhotoInfofromDetailCacheHasCategorycode(Context context,String url,String tabId,String mCategorycode) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        PhotoInfoTabVO   result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // Rows written by save or saveAndClear never set key1, so they are not found by this
            // reader.
            EntityMap.put("key1", mCategorycode);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        result = PhotoInfoTabVO.createFromJSON(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }  
              }
                
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {	
			e.printStackTrace();
		  }
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }
    
    
      /**
       * Reads the first row for url and tabId as a JSON array and builds one CategoryVO per
       * element. Always returns a list, which may be partly filled.
       */
      public ArrayList<CategoryVO> ReadCategoryVOfromDetailCache(Context context,String url,String tabId) {
         if (helper == null) {
            helper = new DatabaseHelper(context);
          }
          // Starts empty, so callers get an empty list, not null, on a miss or failure.
          ArrayList<CategoryVO>  result = new ArrayList<CategoryVO>();
          try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            if (list != null&&list.size()>0) {
        	CacheArticle a = list.get(0);          
            String json = a.getJson();
            if(!AppsCommonUtil.stringIsEmpty(json)){
               JSONArray mJSONArray = MainTools.subStringToJSONArray(json); 
               if (mJSONArray != null) {
               	try {
               		if (mJSONArray.length() > 0) {
   						// Null results are skipped. A JSONException on one element stops the loop
   						// but keeps the categories added before it. For example, with four
   						// elements where element 3 is not an object, three categories are
   						// returned.
   						for (int i = 0; i < mJSONArray.length(); i++) {
   							CategoryVO mCategoryVO = CategoryVO.createFromJSON(mJSONArray.getJSONObject(i));
   							if (mCategoryVO != null) {
   								result.add(mCategoryVO);
   							}
   						}
               		}
               	}catch (JSONException e) {
					e.printStackTrace();
				}
               }
            }
          }
        } catch (SQLException e) {
            e.printStackTrace();
          }
          AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
          return result;
      }
      
      /**
       * Builds one PhotoInfoTabCategory per element of the first row's JSON array, using the same
       * loop as the CategoryVO reader. Always returns a list, which may be partly filled.
       */
      public ArrayList<PhotoInfoTabCategory> ReadPhotoInfoTabCategoryfromDetailCache(Context context,String url,String tabId) {
          if (helper == null) {
             helper = new DatabaseHelper(context);
           }
           ArrayList<PhotoInfoTabCategory>  result = new ArrayList<PhotoInfoTabCategory>();
           try {
             Dao<CacheArticle, Integer> dao = helper.getCacheDao();
             HashMap<String, Object> EntityMap = new HashMap<String, Object>();
             EntityMap.put("url", url);
             EntityMap.put("tabId", tabId);
             List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
             if (list != null&&list.size()>0) {
         	CacheArticle a = list.get(0);          
             String json = a.getJson();
             if(!AppsCommonUtil.stringIsEmpty(json)){
                JSONArray mJSONArray = MainTools.subStringToJSONArray(json); 
                if (mJSONArray != null) {
                	try {
                		if (mJSONArray.length() > 0) {
    						// Null results are skipped. A JSONException ends the loop with the
    						// earlier elements kept.
    						for (int i = 0; i < mJSONArray.length(); i++) {
    							PhotoInfoTabCategory mCategoryVO = PhotoInfoTabCategory.createFromJSON(mJSONArray.getJSONObject(i));
    							if (mCategoryVO != null) {
    								result.add(mCategoryVO);
    							}
    						}
                		}
                	}catch (JSONException e) {
 					e.printStackTrace();
 				}
                }
             }
           }
         } catch (SQLException e) {
          e.printStackTrace();
          }
           AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
       }
          
     /**
      * Builds a PageInfors from the first row for url and tabId. Returns null on a miss, on empty
      * text or on any exception.
      */
     public PageInfors ReadPhotoInfoDetailfromDetailCache(Context context,String url,String tabId) {
          if (helper == null) {
            helper = new DatabaseHelper(context);
             }

          PageInfors   result = null;
          try {
             Dao<CacheArticle, Integer> dao = helper.getCacheDao();

             HashMap<String, Object> EntityMap = new HashMap<String, Object>();
             EntityMap.put("url", url);
             EntityMap.put("tabId", tabId);
             List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // A JSONException is caught here. Other exceptions fall to the outer catch
                        // of Exception, and result stays null in both cases.
                        result = PageInfors.createFromJSON(jsonObject);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }       
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
     
     
     /**
      * Builds a single SimpleCouponVO from a JSON object, whereas ReadSimpleCouponVOCache expects
      * a JSON array of coupons. The reader must match the shape that was stored under the key.
      */
     public SimpleCouponVO ReadSimpleCouponVODetailfromDetailCache(Context context,String url,String tabId) {
         if (helper == null) {
           helper = new DatabaseHelper(context);
            }

         SimpleCouponVO    result = null;
         try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
           
           if (list != null&&list.size()>0) {
           	
           	CacheArticle a = list.get(0);          
               String json = a.getJson();
               if(!AppsCommonUtil.stringIsEmpty(json)){
               	JSONObject jsonObject = MainTools.subStringToJSONObject(json);
                   try {
                       // A JSONException is caught here. Other exceptions reach the outer catch of
                       // Exception, and both leave result null.
                       result = SimpleCouponVO.createFromJSON(jsonObject);
                   }catch (JSONException e) {
                       e.printStackTrace();
                   }       
             }
               
           }
       } catch (SQLException e) {
           e.printStackTrace();
       } catch (Exception e) {
	
			e.printStackTrace();
		}
       AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
       return result;
   }
     
      /**
       * Reads the first row for url and tabId as a JSON array and hands it to
       * FlexiForm.createFromJSON.
       */
      public ArrayList<FlexiForm> ReadFlexiFormInfoDetailfromDetailCache(Context context,String url,String tabId) {
          if (helper == null) {
            helper = new DatabaseHelper(context);
           }

          // Starts as an empty list. It is kept on a miss, on empty text or on a JSONException,
          // and replaced by the factory's return value on success.
          ArrayList<FlexiForm> result = new ArrayList<FlexiForm>();
          try {
             Dao<CacheArticle, Integer> dao = helper.getCacheDao();
             HashMap<String, Object> EntityMap = new HashMap<String, Object>();
             EntityMap.put("url", url);
             EntityMap.put("tabId", tabId);
             List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
             if (list != null&&list.size()>0) {
             	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONArray jsonArray = MainTools.subStringToJSONArray(json);
                    try {
                        // Only JSONException is caught here, and only SQLException outside, so any
                        // other exception from the conversion or the factory reaches the caller.
                        result = FlexiForm.createFromJSON(jsonArray);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
              }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }

    
    
    
    /**
     * Returns the toPageList map for the first row matching url and tabId. Returns null on a miss,
     * on empty text or on an SQLException. fromListCache is the variant that returns every
     * matching row.
     */
    public Map<String, Object> fromMapCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        
        Map<String, Object>  result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	// The map comes from the raw stored text, without the subStringToJSONObject
                	// step used by the object readers.
                	result = AppsArticle.toPageList(json);
                  	AppsArticle.toAppsArticle(json);
                }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }

    /**
     * Appends a row with no delete step, so repeated saves under one url and tabId add up.
     * fromListCache returns all of them, while the single-row readers use whichever row the query
     * returns first.
     */
    public void save(Context context,String url,String tabId,String json,int currentPage) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        // currentPage is stored on the row, but no reader in this class filters on it.
        CacheArticle a = new CacheArticle();
        a.setJson(json);
        a.setCurrentPage(currentPage);
        a.setTabId(tabId);
        a.setUrl(url);
        
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            dao.create(a);
            
        } catch (SQLException e) {
            // A failed insert is only printed, and the caller is not told that the write failed.
            e.printStackTrace();
        }
    }
    
    
    
    
    /**
     * Replaces the cached row for url, tabId and the category code in key1. It behaves the same as
     * saveAndClearBycategoryId.
     */
    public void saveHasCateGoryID(Context context,String url,String tabId,String json,int currentPage,String mCategorycode) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        
        // Deleting first leaves one row for this url, tab and category, so readers that filter by
        // key1 and take the first row see the latest payload. If the insert below fails, the
        // earlier row is already gone and the key reads as a miss.
        clearAllbycategoryId(context,url,tabId,mCategorycode);
        CacheArticle a = new CacheArticle();
        a.setJson(json);
        a.setCurrentPage(currentPage);
        a.setTabId(tabId);
        a.setUrl(url);
        // key1 must be set to the same value that the category-aware readers later pass, or they
        // will not find this row.
        a.setKey1(mCategorycode);
        
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            dao.create(a);
           
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Replaces the cached payload for url and tabId with a single new row.
     */
    public void saveAndClear(Context context,String url,String tabId,String json,int currentPage) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        
        // Removes every row with this url and tabId whatever its key1, so category rows saved
        // under the same url and tab are dropped too. If the insert then fails, no row remains for
        // the key.
        clearAll(context, url, tabId);

        CacheArticle a = new CacheArticle();
        a.setJson(json);
        a.setCurrentPage(currentPage);
        a.setTabId(tabId);
        a.setUrl(url);
        
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            dao.create(a);
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    
    
    
    /**
     * Builds an SQPageInfo from the first row for url and tabId using createSQPageInfoFromJSON.
     * Returns null on a miss, on empty text or on any exception.
     */
    public SQPageInfo ReadSQPhotoInfoDetailfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        SQPageInfo result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject  jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // A JSONException is caught here. Other exceptions from the factory reach
                        // the outer catch of Exception, and result stays null.
                        result = SQPageInfo.createSQPageInfoFromJSON(jsonObject);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }       
              }
                
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}
        
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        
        return result;
    }
    
    
    
    
    /**
     * Builds an AppsCommentInfors from the first row for url and tabId. Returns null on a miss, on
     * empty text or on any exception.
     */
    public AppsCommentInfors ReadAppsCommentInforsfromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        
        AppsCommentInfors result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject  jsonObject = MainTools.subStringToJSONObject(json);
                    try {
                        // A JSONException is caught here. Other failures reach the outer catch of
                        // Exception, and both paths leave result null.
                        result = AppsCommentInfors.createFromJSON(jsonObject);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }       
              }
                
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}
        
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        
        return result;
    }
    
    
    
    
    
    /**
     * Builds an SQBrancherVo from the first row for url and tabId with no key1 filter. Returns
     * null on a miss, on empty text, on a null JSON object or on any exception.
     */
    public SQBrancherVo ReadSQBrancherVofromDetailCache(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        
        SQBrancherVo result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject mJSONJsonObject = MainTools.subStringToJSONObject(json);
                	if (mJSONJsonObject != null) {
                		try {
                			// Assigned only when non-null, so a null from the factory reads to the
                			// caller as a miss.
                			SQBrancherVo  mSQBrancherVo = SQBrancherVo.createFromJSON(mJSONJsonObject);
                			if ( mSQBrancherVo != null) {
                				result = mSQBrancherVo;
                			} 
                		}catch (Exception e) {
                			e.printStackTrace();
                		}
                	} 
                
              }
                
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}
        
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        
        return result;
    }
    
    
    
    
    
    /**
     * Same parse as ReadSQBrancherVofromDetailCache, but the row must also carry the given id in
     * key1. This keeps one cached SQBrancherVo per id under a shared url and tab.
     */
    public SQBrancherVo ReadSQBrancherVofromDetailCacheById(Context context,String url,String tabId,String id) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        
        SQBrancherVo result = null;
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // A null id or a row written without key1 will not match this lookup.
            EntityMap.put("key1", id);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONObject mJSONJsonObject = MainTools.subStringToJSONObject(json);
                	if (mJSONJsonObject != null) {
                		try {
                			SQBrancherVo  mSQBrancherVo = SQBrancherVo.createFromJSON(mJSONJsonObject);
                			if ( mSQBrancherVo != null) {
                				result = mSQBrancherVo;
                			} 
                		}catch (Exception e) {
                			e.printStackTrace();
                		}
                	} 
                
              }
                
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
	
			e.printStackTrace();
		}
        
        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        
        return result;
    }
    
    
    
    
    
    
    
    /**
     * Reads city entities for one province. The row must match url, tabId and a key1 equal to
     * provinceId. Always returns a list, empty on a miss or failure.
     */
    public ArrayList<AppsDocCityENtity> ReadAppsDocCityENtityfromDetailCacheByProvinceId(Context context,String url,String tabId,String provinceId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        ArrayList<AppsDocCityENtity>  result = new ArrayList<AppsDocCityENtity>();
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // provinceId must equal the key1 given when the row was saved, so each province's
            // cities are cached separately.
            EntityMap.put("key1", provinceId);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	  JSONArray mJSONArray = MainTools.subStringToJSONArray(json);
                 		if (mJSONArray != null) {
                			try {
        						if (mJSONArray.length() > 0) {
        							  // The array is parsed in one call, and only a non-empty list
        							  // is copied in. A runtime exception from parsing reaches the
        							  // caller, because only JSONException and SQLException are
        							  // caught.
        							  ArrayList<AppsDocCityENtity> myAppsDocCityENtityList = AppsDocCityENtity.createFromJSON(mJSONArray);
        							  if (myAppsDocCityENtityList != null&&myAppsDocCityENtityList.size()>0) {
      									result.addAll(myAppsDocCityENtityList);
        							  }
        						} 

                			}catch (JSONException e) {
        						e.printStackTrace();
        					}
                		} 
                
              }
                
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");

        return result;
    }
    
    
    
    
    /**
     * Replaces the cached row for url, tabId and categoryId in key1. It behaves the same as
     * saveHasCateGoryID.
     */
    public void saveAndClearBycategoryId(Context context,String url,String tabId,String json,int currentPage,String categoryId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        
        // Only rows of this category are deleted, so other categories under the same url and tab
        // stay cached. The delete runs before the insert, so a failed insert leaves no row for the
        // key.
        clearAllbycategoryId(context, url, tabId, categoryId);

        CacheArticle a = new CacheArticle();
        a.setJson(json);
        a.setCurrentPage(currentPage);
        a.setTabId(tabId);
        a.setUrl(url);
        a.setKey1(categoryId);
        
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            dao.create(a);
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    
    
    /**
     * Empties the whole cache table for every url, tab and key1.
     */
    public void clear(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            // Raw SQL bypasses the DAO's field mapping and deletes every row in one statement.
            dao.executeRaw("DELETE FROM tb_CacheArticle");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all rows for one tab, across every url and every key1 value.
     */
    public void clearAll(Context context,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            // tabId is bound as an argument to the placeholder, not joined into the SQL text.
            dao.executeRaw("DELETE FROM 'tb_CacheArticle' WHERE tabId = ?", tabId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    
    
    /**
     * Deletes all rows for one url and tab, whatever their key1. saveAndClear relies on this
     * before it inserts.
     */
    public void clearAll(Context context,String url,String tabId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            // Arguments bind in placeholder order: tabId first, then url, although the method
            // takes url first.
            dao.executeRaw("DELETE FROM 'tb_CacheArticle' WHERE tabId = ? AND url = ?", tabId, url);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        
    }
    
    
    
    
    /**
     * Reads the first row matching url, tabId and the category code in key1 as a JSON array and
     * builds one CategoryVO per element. Always returns a list, which may be partly filled.
     */
    public ArrayList<CategoryVO> ReadCategoryVOfromDetailCacheByCategorycode(Context context,String url,String tabId,String mCategorycode) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        ArrayList<CategoryVO>   result = new ArrayList<CategoryVO>();
        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();

            HashMap<String, Object> EntityMap = new HashMap<String, Object>();
            EntityMap.put("url", url);
            EntityMap.put("tabId", tabId);
            // Rows written without key1 by save or saveAndClear are not found here, even when url
            // and tabId match.
            EntityMap.put("key1", mCategorycode);
            List<CacheArticle> list = dao.queryForFieldValues(EntityMap);
            
            if (list != null&&list.size()>0) {
            	
            	CacheArticle a = list.get(0);          
                String json = a.getJson();
                if(!AppsCommonUtil.stringIsEmpty(json)){
                	JSONArray mJSONArray = MainTools.subStringToJSONArray(json); 
                    if (mJSONArray != null) {
                    	try {
                    		if (mJSONArray.length() > 0) {
        						// Null results are skipped, and a JSONException keeps the elements
        						// parsed before it. For example, two valid objects followed by a
        						// non-object give a two-element list.
        						for (int i = 0; i < mJSONArray.length(); i++) {
        							CategoryVO mCategoryVO = CategoryVO.createFromJSON(mJSONArray.getJSONObject(i));
        							if (mCategoryVO != null) {
        								result.add(mCategoryVO);
        							}
        						}
                    		}
                    	}catch (JSONException e) {
    					e.printStackTrace();
    				}
                }
                
            }

        } 
        }catch (SQLException e) {
            e.printStackTrace();
        }

        AppsLog.e("AppsCacheManager.fromMapCache()", result+ " |");
        return result;
    }

    
    
    /**
     * Deletes only the rows whose tabId, url and key1 all match. It is the delete step of
     * saveHasCateGoryID and saveAndClearBycategoryId.
     */
    public void clearAllbycategoryId(Context context,String url,String tabId,String categoryId) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }

        try {
            Dao<CacheArticle, Integer> dao = helper.getCacheDao();
            // Placeholders bind in order tabId, url, categoryId, which differs from the method's
            // parameter order.
            dao.executeRaw("DELETE FROM 'tb_CacheArticle' WHERE tabId = ? AND url = ? AND key1 = ?", tabId, url, categoryId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        
    }
}
