/*
 * Shows a settings list in a RecyclerView, drawing each entry as a section header, a switch row,
 * an action row or a plain row. getItemViewType turns the entry's type into a code from 0 to 3,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder casts holder and
 * entry by the same code before filling the row. Taps on plain and action rows and switch flips go
 * to the Listener given in the constructor, and each tappable card plays a short press animation.
 * The codes must stay in step across these three methods.
 */
package adapter;

import res.LayoutIds;
import res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Kept as given, not copied, and read by position on each bind, so the caller must notify the
     * adapter after changing it.
     */
    private final List items;

    /**
     * onItemClicked receives plain and action rows; onSwitchChanged receives a toggle's new state
     * after the entry has already been updated.
     */
    public interface Listener {
        void onItemClicked(model.SettingItem item);
        void onSwitchChanged(model.SettingItem.SwitchItem item, boolean value);
    }

    private final Listener listener;

    public SettingsAdapter(Context context, List items, Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // HEADER gives 0, SWITCH 1, LIST 2 and any other type 3, so a type with no case of its own
        // is drawn as a plain row.
        model.SettingItem item = (model.SettingItem) items.get(position);

        switch (item.getType()) {
            case HEADER:
                return 0;
            case SWITCH:
                return 1;
            case LIST:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        model.SettingItem item = (model.SettingItem) items.get(position);

        // The case comes from the holder's own view type, which RecyclerView set from
        // getItemViewType for this position.
        switch (holder.getItemViewType()) {
            case 0:
                ((HeaderHolder) holder).bindHeader(item);
                break;

            // The entry is cast to SwitchItem here and to ActionItem under code 2, so a SWITCH
            // entry must be a SwitchItem and a LIST entry an ActionItem, or binding fails with a
            // cast error.
            case 1:
                ((SwitchHolder) holder).bindSwitch((model.SettingItem.SwitchItem) item);
                break;

            case 2:
                ((ActionHolder) holder).bindAction((model.SettingItem.ActionItem) item);
                break;

            case 3:
                ((ItemHolder) holder).bindItem(item);
                break;
        }
    }

    /**
     * Создает и возвращает новый ViewHolder для элемента настроек.
     * Макет выбирается по типу представления: заголовок, переключатель,
     * список или обычный пункт.
     *
     * @param parent  Родительская группа ViewGroup, в которую будет вставлен новый элемент.
     * @param viewType Тип представления, используется для различения разных типов элементов в список.
     * @return Новый ViewHolder для элемента списка.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from the constructor's context rather than from parent, so rows
        // are styled by that context's theme.
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 0:
                return new HeaderHolder(
                        inflater.inflate(LayoutIds.HEADER_ITEM, parent, false)
                );

            case 1:
                return new SwitchHolder(
                        inflater.inflate(LayoutIds.SWITCH_ITEM, parent, false)
                );

            case 2:
                return new ActionHolder(
                        inflater.inflate(LayoutIds.ACTION_ITEM, parent, false)
                );

            // Code 3 and any unknown code both give a plain row, matching the default in
            // getItemViewType.
            case 3:
            default:
                return new ItemHolder(
                        inflater.inflate(LayoutIds.ITEM, parent, false)
                );
        }
    }

    /**
     * Shrinks the card to 98% over 50 ms and only once that ends grows it back over another 50 ms,
     * so one press lasts about 100 ms.
     */
    private void animatePress(CardView card) {
        card.animate()
                .scaleX(0.98f)
                .scaleY(0.98f)
                .setDuration(50)
                .withEndAction(() -> card.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(50)
                        .start())
                .start();
    }

    /**
     * Static because a header takes no taps and needs neither the listener nor animatePress,
     * unlike the three inner holders.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(res.ViewIds.TITLE);
        }

        void bindHeader(model.SettingItem item) {
            titleView.setText(item.getTitle());
        }
    }

    /**
     * Вспомогательный класс для хранения ссылок на элементы интерфейса,
     * отображающие данные пункта настроек в ViewHolder.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        /**
         * Конструктор ViewHolder для инициализации элементов пользовательского интерфейса.
         *
         * @param itemView Представление, которое будет отображаться в списке настроек.
         */
        ItemHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(ViewIds.CARD);
            icon = itemView.findViewById(ViewIds.ICON);
            title = itemView.findViewById(ViewIds.TITLE);
            subtitle = itemView.findViewById(ViewIds.SUBTITLE);
        }

        void bindItem(model.SettingItem item) {
            icon.setImageResource(item.getIcon());
            title.setText(item.getTitle());
            subtitle.setText(item.getDescription());

            // Set again on each bind so the lambda captures the entry now shown, since a recycled
            // card may have held another one; the animation runs even when listener is null.
            card.setOnClickListener(v -> {
                if (listener != null) listener.onItemClicked(item);
                animatePress(card);
            });
        }
    }

    /**
     * Same fields and binding as ItemHolder, but typed for ActionItem, which backs entries of type
     * LIST.
     */
    class ActionHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        ActionHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(ViewIds.CARD);
            icon = itemView.findViewById(ViewIds.ICON);
            title = itemView.findViewById(ViewIds.TITLE);
            subtitle = itemView.findViewById(ViewIds.SUBTITLE);
        }

        void bindAction(model.SettingItem.ActionItem item) {
            icon.setImageResource(item.getIcon());
            title.setText(item.getTitle());
            subtitle.setText(item.getDescription());

            card.setOnClickListener(v -> {
                if (listener != null) listener.onItemClicked(item);
                animatePress(card);
            });
        }
    }


    class SwitchHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final SwitchCompat toggle;

        SwitchHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(ViewIds.CARD);
            icon = itemView.findViewById(ViewIds.ICON);
            title = itemView.findViewById(ViewIds.TITLE);
            subtitle = itemView.findViewById(ViewIds.SUBTITLE);
            toggle = itemView.findViewById(ViewIds.SWITCH);
        }

        void bindSwitch(model.SettingItem.SwitchItem item) {
            icon.setImageResource(item.getIcon());
            title.setText(item.getTitle());
            subtitle.setText(item.getDescription());
            // The listener of the item this row showed before is dropped first, so that setting
            // the new item's state reports no change for the old one.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(item.isChecked());

            // The new state is written into the entry before the listener is told, so a later
            // rebind after scrolling shows it correctly.
            toggle.setOnCheckedChangeListener((v, value) -> {
                item.setChecked(value);
                if (listener != null) listener.onSwitchChanged(item, value);
            });

            // A tap anywhere on the card flips the switch, which fires the listener set above, so
            // card taps and direct toggles reach onSwitchChanged the same way.
            card.setOnClickListener(v ->{
                toggle.setChecked(!toggle.isChecked());
                animatePress(card);
            });
        }
    }

}
