package com.galbera.yqcallkit.entity;

import java.io.Serializable;

/**
 * A department a contact belongs to.
 */
public class Department implements Serializable {

    private static final long serialVersionUID = 4512374370593658811L;
}
