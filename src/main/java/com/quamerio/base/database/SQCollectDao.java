/*
 * Stores and removes collected SQEntity rows keyed by productId and reads them back by tabId,
 * through one process-wide instance. The DatabaseHelper is static and is built lazily from the
 * Context of whichever method runs first, so the contexts passed later are not used for it.
 * collect works as a toggle: an already collected productId is removed, and otherwise a new row is
 * inserted from the map's string values. Caught errors are printed and turned into a fallback
 * result (false, COLLECT_FAIL, true from isLastPage, or an empty list) instead of being thrown.
 */
package com.quamerio.base.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.quamerio.base.database.entity.SQEntity;
import com.quamerio.base.vo.SQPageInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQCollectDao {
	private static SQCollectDao manager;
	/**
	 * Created on first use by whichever method runs first, then reused for all later calls.
	 */
	private static DatabaseHelper helper;
    /**
     * These are the result codes collect returns. 3 means the toggle removed an existing entry; 2
     * means the entry was found but its removal reported failure.
     */
    public static final int COLLECT_FAIL=0;
    public static final int COLLECT_SUCCESS=1;
    public static final int COLLECTED=2;
    public static final int COLLECT_CANCEL_SUCCESS=3;
    
	/**
	 * Private, so instances come only from defaultDao.
	 */
	private SQCollectDao() {
		super();
	}


	public static SQCollectDao defaultDao() {
		// The null check runs inside the lock, so concurrent first calls create only one instance.
		synchronized ("AppsCacheManager") {
			if (manager == null) {
				manager = new SQCollectDao();
			}
		}
		return manager;
	}
	
	/**
	 * 判断指定的内容是否已经收藏
	 * 
	 * @param productId 商品ID
	 * @return
	 */
	public boolean isCollected(Context context,String productId) {
		if(helper==null) helper=new DatabaseHelper(context);
		try {
			Dao<SQEntity, Integer> dao = helper.getSQEntityDao();
			// 创建查询条件Map
			HashMap<String, Object> EntityMap = new HashMap<String, Object>();
			// 提供查询条件
			EntityMap.put("productId", productId);
			// 加入查询条件
			List<SQEntity> list = dao
					.queryForFieldValues(EntityMap);
			// Any row with this productId counts, so duplicate rows also give true.
			if (list != null && list.size() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * @param context 上下文
	 * @param entityInfo 入住资料信息
	 * @return 0 存入失败；1 存入成功；2 已经存入，；3，取消存入成功
	 */
	public int collect(Context context,Map<String,String> entityInfo){
		if(helper==null) helper=new DatabaseHelper(context);
		try{
			//提取入住信息
			String productId=entityInfo.get("productId");
			// Trace: for a productId that is already stored, cancelCollect returns true after its
			// delete, so this returns 3 and nothing is inserted.
			if(isCollected(context, productId)){//已经收藏
				if(cancelCollect(context, entityInfo)){
					return COLLECT_CANCEL_SUCCESS;
				}else{
					return COLLECTED;
				}
			}
			// A key missing from the map gives null, and that null is stored as is in the new
			// entity.
			String tabId=entityInfo.get("tabId");
			String picture=entityInfo.get("picture");
			String title=entityInfo.get("title");
			String briefDescription=entityInfo.get("briefDescription");
			String detailDescription=entityInfo.get("detailDescription");
			String isRecommend=entityInfo.get("isRecommend");
			String isAdvertisement=entityInfo.get("isAdvertisement");
			String address=entityInfo.get("address");
			String phone=entityInfo.get("phone");
			String key1=entityInfo.get("key1");
			String key2=entityInfo.get("key2");
			String key3=entityInfo.get("key3");
			String key4=entityInfo.get("key4");
			String key5=entityInfo.get("key5");
			//创建入住资料实体类
			SQEntity entity=new SQEntity();
			entity.setProductId(productId);
			entity.setTabId(tabId);
			entity.setPicture(picture);
			entity.setTitle(title);
			entity.setBriefDescription(briefDescription);
			entity.setDetailDescription(detailDescription);
			entity.setIsRecommend(isRecommend);
			entity.setPhone(phone);
			entity.setKey1(key1);
			entity.setKey2(key2);
			entity.setKey3(key3);
			entity.setKey4(key4);
			entity.setKey5(key5);
			entity.setAddress(address);
			entity.setIsAdvertisement(isAdvertisement);
			Dao<SQEntity,Integer> dao=helper.getSQEntityDao();
			// COLLECT_SUCCESS is returned only after this insert completes without throwing.
			dao.create(entity);
			return COLLECT_SUCCESS;
		}catch(Exception e){
			e.printStackTrace();
			return COLLECT_FAIL;
		}
		
	}
	
	
	/**
	 * 取消收藏指定的内容
	 * @param context 上下文
	 * @param entityInfo 要取消的内容信息
	 * @return 是否执行成功
	 */
	public boolean cancelCollect(Context context,Map<String,String>entityInfo){
		if(helper==null) helper=new DatabaseHelper(context);
		String productId=entityInfo.get("productId");
		try {
			Dao<SQEntity, Integer> dao=helper.getSQEntityDao();
			List<SQEntity> list=dao.queryForAll();
			boolean f=false;
			for (SQEntity sqEntity : list) {
				if(sqEntity.getProductId()!=null && sqEntity.getProductId().equals(productId)){
					f=true;
				}
				Log.d("boolean", f+"");
			}
			// One statement deletes every row in tb_sqArticle with this productId. The method
			// returns true even when no row matched.
			dao.executeRaw("DELETE FROM tb_sqArticle where productId=?", productId);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 从“我的入住”中删除某条入驻信息
	 * @param context 上下文
	 * @param entityInfo 删除的入住项资料信息
	 */
	public boolean DelEnter(Context context,Map<String,String>entityInfo){
		if(helper==null) helper=new DatabaseHelper(context);
		String productId=entityInfo.get("productId");
		try {
			Dao<SQEntity, Integer> dao=helper.getSQEntityDao();
			List<SQEntity> list=null;
				Map<String,Object> Value=new HashMap<String,Object>();
				Value.put("productId", productId);
				list=dao.queryForFieldValues(Value);
				// Unlike cancelCollect, this deletes only the first matching row, and it returns
				// true whether or not a row was found.
				if(list!=null && list.size()>0){
					dao.delete(list.get(0));
				}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		return false;
	}
	
	/**
	 * 分页处理，判断是否已经是当前分类的最后一页
	 * @param context 上下文
	 * @param tabId 分类标识，分类表名
	 * @param current 当前页，页码从1开始
	 * @param pageSize 页大小
	 * @return true 已经是当前分类的最后一页，无数据， false 不是最后一页，还可以加载更多数据
	 */
	public boolean isLastPage(Context context,String tabId,int current, int pageSize){
		if(helper==null) helper=new DatabaseHelper(context);

		try {
			Dao<SQEntity, Integer> dao=helper.getSQEntityDao();
			QueryBuilder<SQEntity, Integer> qb=dao.queryBuilder();
			Where<SQEntity, Integer>where=qb.where();
			where.eq("tabId", tabId);
			qb.setWhere(where);
			
			// Trace: current 3 with pageSize 10 gives offset 20 and limit 10, which is rows 21 to
			// 30 of that tabId, newest id first. The product is computed in int before the cast to
			// long.
			List<SQEntity> list = qb.orderBy("id", false).offset(
					(long) ((current - 1) * pageSize)).limit((long) pageSize).query();
			if(list.size()>0){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both for an empty page and after a caught exception, so an error reads as "no
		// more data".
		return true;
	}
	
	/**
	 * 获取指定分类下的数据
	 * @param context 上下文
	 * @param tabId 指定分类
	 * @return 结果 List<SQPageInfo>
	 */
	public List<SQPageInfo> getCollectList(Context context,String tabId){
		if(helper==null) helper=new DatabaseHelper(context);
		List<SQPageInfo>resultList=new ArrayList<SQPageInfo>();
		try {
			Dao<SQEntity, Integer> dao=helper.getSQEntityDao();
			Map<String,Object> Value=new HashMap<String,Object>();
			Value.put("tabId", tabId);
			// queryForAll loads the whole table just for this debug log line.
			Log.d("zxw", "dao.queryForAll()"+dao.queryForAll());
			List<SQEntity> list=dao.queryForFieldValues(Value);
			if(list!=null){
				for (int i = 0; i < list.size(); i++) {
					SQEntity e=list.get(i);

					// Each stored entity is converted with toSQPageInfo, keeping the order the
					// query returned.
					resultList.add(e.toSQPageInfo());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultList;
	}
}
