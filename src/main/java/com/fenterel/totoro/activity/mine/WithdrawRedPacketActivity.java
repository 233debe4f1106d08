/*
 * Lists the red packets that can be applied to a withdrawal of a given amount and hands the tapped
 * packet back to the caller as the activity result. On each resume the account info and the packet
 * list for that amount are zipped together. Enabled packets that the available cash cannot cover
 * are moved into the disabled list. Both lists are then copied into the adapter's backing lists.
 * The adapter shows enabled packets first and disabled ones after them. Only enabled rows get a
 * click listener, which sets RESULT_OK with the packet under "wd_red_packet" and finishes.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.CacheOps;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.WithdrawRedPacket;
import com.fenterel.totoro.data.net.model.WithdrawRedPackets;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class WithdrawRedPacketActivity extends BaseActivity {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.reload_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    /**
     * Read from the "wd_amount" extra, or 0 when the extra is absent. It sets which packets are
     * requested and appears in the text that explains why a packet is disabled.
     */
    private long withdrawAmount;

    /**
     * Backing lists for PacketAdapter, replaced together by updateLists. Adapter positions index
     * enabledPackets first, then continue into disabledPackets.
     */
    private List<WithdrawRedPacket> enabledPackets = new ArrayList<>();
    private List<WithdrawRedPacket> disabledPackets = new ArrayList<>();

    /**
     * The chosen packet comes back through setResult, so a caller only receives it if it starts
     * this intent for a result.
     */
    public static Intent createIntent(Activity activity, long withdrawAmount) {
        Intent intent = new Intent(activity, WithdrawRedPacketActivity.class);
        intent.putExtra("wd_amount", withdrawAmount);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_red_packet);
        ButterKnife.bind(this);
        withdrawAmount = getIntent().getLongExtra("wd_amount", 0);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PacketAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                // Each row gets a dp_16 top offset, the first row included, so there is a gap
                // above every row and none below the last.
                rect.set(0, getResources().getDimensionPixelSize(R.dimen.dp_16), 0, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The account info comes through CacheOps.fromCacheOr from the account cache or the remote
        // fetch. It is needed only for availableCash.
        Observable<AccountInfo> accountInfoObservable = CacheOps.fromCacheOr(CacheRegistry.getAccountCache(),
                RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()));

        Observable<WithdrawRedPackets> redPacketObservable = RemoteDataApi
                .fetchWithdrawRedPackets(AppPrefs.getUnionId(), withdrawAmount);

        // zipWith pairs the first item of each source and emits only when both have one. If either
        // source fails, the zipped result fails too. The packet lists are changed in place before
        // the subscriber sees them.
        Observable<WithdrawRedPackets> resultObservable = accountInfoObservable.zipWith(redPacketObservable, new Func2<AccountInfo, WithdrawRedPackets, WithdrawRedPackets>() {

            @Override
            public WithdrawRedPackets call(AccountInfo accountInfo, WithdrawRedPackets withdrawRedPackets) {
                moveUnavailablePackets(accountInfo.availableCash, withdrawRedPackets);
                return withdrawRedPackets;
            }
        });

        SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, resultObservable, new Action1<WithdrawRedPackets>() {

            @Override
            public void call(WithdrawRedPackets withdrawRedPackets) {
                // The empty state is shown only when both lists are empty. Otherwise both backing
                // lists are replaced.
                if (CollectionUtils.isEmpty(withdrawRedPackets.disableRedPackets)
                        && CollectionUtils.isEmpty(withdrawRedPackets.enableRedPackets)) {
                    reloadableFrameLayout.showEmpty();
                } else {
                    updateLists(withdrawRedPackets);
                }
            }
        });
    }

    // Packets whose minimum withdraw amount exceeds the available cash are moved to the front of the disabled list.
    private void moveUnavailablePackets(long availableCash, WithdrawRedPackets redPackets) {
        if (!redPackets.enableRedPackets.isEmpty()) {
            // Iterator.remove lets the list shrink during the walk. Removing through the list
            // inside a for-each loop would throw ConcurrentModificationException.
            Iterator<WithdrawRedPacket> iterator = redPackets.enableRedPackets.iterator();
            while (iterator.hasNext()) {
                WithdrawRedPacket packet = iterator.next();
                // Example: with availableCash 500 and minWithdrawAmount 1000, 500 < 1000, so the
                // packet moves. When the two are equal, the packet stays enabled.
                if (availableCash < packet.minWithdrawAmount) {
                    iterator.remove();
                    // The reason text is formatted from the available cash and the requested
                    // withdraw amount. It is what bindPacket later shows for this packet.
                    packet.disableDesc = getString(R.string.withdraw_red_packet_available_cash_disable,
                            MoneyFormatter.format(availableCash), MoneyFormatter.format(withdrawAmount));
                    // Inserting at index 0 reverses the order of the moved packets. If enabled A
                    // then B both move, the disabled list starts B, A, followed by the server's
                    // own disabled packets.
                    redPackets.disableRedPackets.add(0, packet);
                }
            }
        }
    }

    private void updateLists(WithdrawRedPackets withdrawRedPackets) {
        if (withdrawRedPackets != null) {
            enabledPackets.clear();
            disabledPackets.clear();
            // Only references are copied. notifyDataSetChanged then rebinds every row, because
            // positions for both lists may have shifted.
            enabledPackets.addAll(withdrawRedPackets.enableRedPackets);
            disabledPackets.addAll(withdrawRedPackets.disableRedPackets);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class PacketAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(WithdrawRedPacketActivity.this);
            View packetView = inflater.inflate(R.layout.item_withdraw_red_packet, parent, false);
            return new PacketViewHolder(packetView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PacketViewHolder packetViewHolder = (PacketViewHolder) holder;
            // Example: with 3 enabled and 2 disabled packets, positions 0–2 are enabled, position
            // 3 maps to disabled index 0 and position 4 to index 1.
            if (position < enabledPackets.size()) {
                WithdrawRedPacket packet = enabledPackets.get(position);
                packetViewHolder.bindPacket(packet, true);
            } else {
                int disableIndex = position - enabledPackets.size();
                WithdrawRedPacket packet = disabledPackets.get(disableIndex);
                packetViewHolder.bindPacket(packet, false);
            }
        }

        @Override
        public int getItemCount() {
            return enabledPackets.size() + disabledPackets.size();
        }
    }

    private class PacketViewHolder extends RecyclerView.ViewHolder {

        public final TextView amountText;
        public final TextView nameText;
        public final TextView descText;
        public final TextView disableDescText;

        public PacketViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.red_packet_amount);
            nameText = (TextView) itemView.findViewById(R.id.red_packet_name);
            descText = (TextView) itemView.findViewById(R.id.red_packet_desc);
            disableDescText = (TextView) itemView.findViewById(R.id.red_packet_disable_desc);
        }

        public void bindPacket(final WithdrawRedPacket redPacket, boolean enabled) {
            // The formatted amount is inserted into a string resource and parsed as HTML, so
            // markup in that resource styles the amount.
            String rawAmountString = getString(R.string.withdraw_red_packet_amount, MoneyFormatter.format(redPacket.amount));
            Spanned html = Html.fromHtml(rawAmountString);
            amountText.setText(html);

            nameText.setText(redPacket.name);
            descText.setText(redPacket.desc);

            itemView.setEnabled(enabled);

            // The extra is put as the packet object itself, so WithdrawRedPacket must be a type an
            // Intent can carry.
            if (enabled) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("wd_red_packet", redPacket);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            // Visibility is set both ways because holders are reused. A row bound disabled and
            // later bound enabled must hide the reason text again.
            if (!enabled) {
                disableDescText.setVisibility(View.VISIBLE);
                disableDescText.setText(redPacket.disableDesc);
            } else {
                disableDescText.setVisibility(View.GONE);
            }
        }
    }
}
