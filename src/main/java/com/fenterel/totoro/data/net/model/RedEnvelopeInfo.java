/*
 * One page of red envelopes: a default count, whether another page exists, the next start offset
 * and the list.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeInfo extends BaseModel implements Serializable {

    public long defaultCount;
    public boolean hasNextPage;
    public long nextStart;
    public List<RedEnvelopeModel> list;

}
