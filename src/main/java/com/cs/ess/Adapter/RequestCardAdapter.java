package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One request type's list as cards in two modes, as EosDetailsAdapter shows EOS requests: the id,
 * the state, the requester in approval mode, and the buttons that RequestActions labels and runs.
 * A tap opens the request in its form with the extras the form reads. A move reloads the list
 * screen; an approval, a rejection or a delete takes the card off.
 */
public abstract class RequestCardAdapter<T extends Serializable> extends RecyclerView.Adapter<RequestCardAdapter<T>.Card> {
    final ArrayList<T> list;
    final Context context;
    final String userid;
    final boolean approvel;
    private final int layout;
    private final Class<? extends Activity> form;
    private final RequestActions actions;

    RequestCardAdapter(Context context, ArrayList<T> list, String userid, boolean approvel, int layout,
                       Class<? extends Activity> form, RequestActions actions) {
        this.context = context;
        this.list = list;
        this.userid = userid;
        this.approvel = approvel;
        this.layout = layout;
        this.form = form;
        this.actions = actions;
    }

    abstract String id(T item);

    abstract String state(T item);

    /** Shows the type's own fields of the card, and in approval mode the requester. */
    abstract void bind(Card card, T item);

    /** After a submit, resubmit or cancel: keeps the position as the list screen's and reloads it. */
    abstract void moved(int position);

    @Override
    public Card onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Card(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Card card, final int position) {
        T item = list.get(position);
        card.show(R.id.id, "ID : " + id(item));
        card.show(R.id.status, RequestActions.STATES[Integer.parseInt(state(item))]);
        card.itemView.findViewById(R.id.approvals_layout).setVisibility(approvel ? View.VISIBLE : View.GONE);
        bind(card, item);
        RequestActions.label(state(item), approvel, card.submit, card.delete, card.view_status);
        card.submit.setOnClickListener(v -> act(card.submit.getText().toString(), position));
        card.delete.setOnClickListener(v -> act(card.delete.getText().toString(), position));
        card.view_status.setOnClickListener(v -> act("View Status", position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void act(String action, final int position) {
        actions.act(action, id(list.get(position)), userid, () -> moved(position), () -> {
            list.remove(position);
            notifyDataSetChanged();
        });
    }

    public class Card extends RecyclerView.ViewHolder {
        final Button submit, delete, view_status;

        Card(View itemView) {
            super(itemView);
            submit = itemView.findViewById(R.id.sumbit);
            delete = itemView.findViewById(R.id.delete);
            view_status = itemView.findViewById(R.id.view_status);

            itemView.setOnClickListener(view -> {
                String state = state(list.get(getAdapterPosition()));
                Intent intent = new Intent(context, form);
                intent.putExtra("stores", list);
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("medit", state.equals("0") || state.equals("5") || state.equals("11"));
                intent.putExtra("approval", approvel);
                context.startActivity(intent);
            });
        }

        void show(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }

        /** The requester block of an approver's card. */
        void requester(String name, String position, String department, String manager) {
            show(R.id.request_name, ": " + name);
            show(R.id.position, ": " + position);
            show(R.id.department, ": " + department);
            show(R.id.line_manager, ": " + manager);
        }
    }
}
