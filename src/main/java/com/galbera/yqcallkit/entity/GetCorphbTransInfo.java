/*
 * A YQBaseResponse<Object> subclass adding one public CorphbTransInfo field.
 */
package com.galbera.yqcallkit.entity;

import com.galbera.yqcallkit.base.YQBaseResponse;

public class GetCorphbTransInfo extends YQBaseResponse<Object> {
    public CorphbTransInfo corphbTransInfo;
}
