package com.galbera.yqcallkit.entity;

import java.io.Serializable;

/**
 * Enterprise details of a contact.
 */
public class CorpglInfo implements Serializable {

    private static final long serialVersionUID = -2096377226432427765L;
}
