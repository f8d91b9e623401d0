/*
 * Declares nothing beyond a serialization version, so it carries exactly the fields and accessors
 * it inherits from CategoryVO.
 */
package com.quamerio.base.vo.nh;

import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.VO;

/**
 * One category of a category page (Category.getListCategoryChild()): the same fields as a tab's
 * CategoryVO.
 */
public class CategoryChild extends CategoryVO implements VO {

	private static final long serialVersionUID = 1L;
}
