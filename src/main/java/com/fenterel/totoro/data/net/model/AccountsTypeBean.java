/*
 * Wraps the list of ledger entry kinds, each a TouchDetailsTypeBean, in one rows field.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Kinds of ledger entries a user can filter by (amount/type/list).
 */
public class AccountsTypeBean implements Serializable {

    public List<TouchDetailsTypeBean> rows;
}
