package adapter;

import app.audio.AppPreferences;
import app.audio.ClipboardUtils;
import app.history.SearchHistoryStore;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.suvorov.com.translator.ui.HistoryActivity;
import base.suvorov.com.translator.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Отображает историю переводов
 * и адаптирует размер шрифта под настройки пользователя
 */
public class HistoryAdapter extends RecyclerView.Adapter {

    private final Context context;
    private Callback listener;
    /**
     * The list passed to the constructor is kept as is, not copied, so replaceItems and
     * processSelected also change the caller's list.
     */
    private final List items;
    /**
     * Keys are indexes into items, not adapter positions; while the search row is shown, the
     * adapter position is the key plus one. Only selected indexes are stored, because deselecting
     * deletes the key.
     */
    private final SparseBooleanArray selectedPositions;
    private boolean selectionMode = false;

    private final boolean favoritesMode;

    /**
     * When true, adapter position 0 is the search row and every entry sits one position lower.
     */
    private boolean hasHeader = false;
    /**
     * Set when the user types a non-blank query, or through setSearchActive; it keeps the search
     * row visible even when a search returns no entries.
     */
    private boolean hasQuery = false;

    static final int VIEW_TYPE_ITEM = 1;
    static final int VIEW_TYPE_SEARCH = 0;

    /**
     * Конструктор HistoryAdapter.
     * Инициализирует список сообщений и контекст для доступа к ресурсам приложения.
     *
     * @param list Список элементов для отображения в RecyclerView.
     */
    public HistoryAdapter(List list, Context context, boolean favoritesMode) {
        this.items = list;
        this.context = context;
        this.selectedPositions = new SparseBooleanArray();
        this.favoritesMode = favoritesMode;
        updateHeaderVisibility();
    }

    /**
     * Создает нового ViewHolder при необходимости.
     * Этот метод вызывается, когда RecyclerView нужен новый ViewHolder для отображения элемента.
     * В методе происходит "раздувание" (inflate) макета из XML-ресурса для создания представления
     * отдельного элемента списка. Затем созданный ViewHolder возвращается для использования
     * в RecyclerView.
     *
     * @param parent   Родительская группа View, в которую будет добавлен новый элемент списка.
     * @param viewType Тип представления. Используется для определения типа ViewHolder,
     *                 если RecyclerView поддерживает несколько типов элементов.
     * @return Новый ViewHolder, который будет использоваться для отображения элемента.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.SEARCH_ITEM, parent, false);
            return new SearchViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.HISTORY_ITEM, parent, false);
            return new HistoryItemHolder(view);
        }
    }

    /**
     * Привязывает данные к ViewHolder.
     * Этот метод вызывается для связывания данных из списка с определенным ViewHolder.
     * В методе происходит установка данных в ViewHolder для правильного отображения
     * информации об элементе в списке. Данные берутся из списка items.
     *
     * @param rawHolder ViewHolder, к которому привязываются данные.
     * @param position  Позиция элемента в списке, для которого происходит привязка данных.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        if (rawHolder instanceof SearchViewHolder) {
            SearchViewHolder holder = (SearchViewHolder) rawHolder;

            String hint = favoritesMode
                    ? context.getString(StringIds.SEARCH_HINT_FAVORITES)
                    : context.getString(StringIds.SEARCH_HINT_HISTORY);

            holder.searchField.setHint(hint);
            return;
        }

        if (rawHolder instanceof HistoryItemHolder) {
            HistoryItemHolder holder = (HistoryItemHolder) rawHolder;

            // Turns the adapter position into an index into items. For example, with the search
            // row shown, adapter position 3 is items[2]. An index out of range leaves the row
            // unbound.
            int realPosition = hasHeader ? position - 1 : position;
            if (realPosition < 0 || realPosition >= items.size()) {
                return;
            }

            final app.model.HistoryEntry entry = (app.model.HistoryEntry) items.get(realPosition);

            holder.titleView.setText(entry.getSource().getText());
            // The marker is replaced only in the displayed subtitle; the intent below still
            // carries the full translation text.
            holder.subtitleView.setText(entry.getTarget().getText().replace("\n\n###dict", "\n\n"));

            boolean isSelected = selectedPositions.get(realPosition, false);

            if (selectionMode) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(isSelected
                        ? DrawableIds.ICON_SELECTED
                        : DrawableIds.ICON_UNSELECTED
                );
                holder.iconView.setColorFilter(isSelected
                        ? ContextCompat.getColor(context, ColorIds.SELECTED)
                        : ContextCompat.getColor(context, ColorIds.UNSELECTED)
                );
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // The index is captured at bind time. After removals, clearSelection refreshes every
            // row, so each listener is rebound with the current index.
            final int actionPosition = realPosition;

            holder.itemView.setOnClickListener(v -> {
                if (selectionMode) {
                    toggleSelection(actionPosition);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("text1", entry.getSource().getText());
                    intent.putExtra("taal", entry.getSource().getLanguage());
                    intent.putExtra("text2", entry.getTarget().getText());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

            holder.itemView.setOnLongClickListener(v -> {
                if (!selectionMode) {
                    startSelection(actionPosition);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // and toggle off the item just selected.
                return true;
            });
        }
    }

    /**
     * Enters selection mode with one item selected. This runs only outside selection mode, when
     * the selection is empty, so the reported count is always 1.
     */
    private void startSelection(int position) {
        selectionMode = true;
        selectedPositions.put(position, true);

        if (listener != null) {
            listener.onModeChanged(true);
            listener.onCountChanged(1);
        }

        notifyItemChanged(hasHeader ? position + 1 : position);
    }

    /**
     * Переключает состояние выделения для сообщения в списке.
     * Если сообщение уже выделено, то его выделение удаляется,
     * в противном случае сообщение добавляется в список выделенных позиций.
     * <p>
     * После изменения состояния выделения, метод уведомляет RecyclerView
     * о том, что нужно обновить отображение элемента в списке,
     * чтобы можно было изменить его внешний вид в зависимости от его выделения.
     *
     * @param position Позиция сообщения в списке, состояние которого нужно обновить.
     */
    private void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }

        notifyItemChanged(hasHeader ? position + 1 : position);

        if (listener != null) {
            listener.onCountChanged(getSelectedCount());
            // With a listener set, deselecting the last item also leaves selection mode.
            if (selectedPositions.size() == 0) {
                clearSelection();
            }
        }    }

    /**
     * Возвращает количество выделенных позиций.
     * Этот метод используется для получения количества выделенных элементов в списке
     * с помощью selectedPositions.size().
     *
     * @return Количество элементов, которые выделены в списке.
     */
    private int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Возвращает список выделенных позиций.
     * Этот метод возвращает список всех позиций элементов, которые были выделены в списке.
     * Каждый элемент этого списка соответствует позиции элемента в RecyclerView.
     *
     * @return Список выделенных позиций.
     */
    private List getSelectedPositions() {
        List positions = new ArrayList(selectedPositions.size());
        // SparseBooleanArray keeps its keys in ascending order, so this list comes out ascending
        // and is reversed in processSelected.
        for (int i = 0; i < selectedPositions.size(); i++) {
            positions.add(selectedPositions.keyAt(i));
        }
        return positions;
    }

    /**
     * Удаляет выделенные элементы.
     * Выделенные позиции берутся из метода getSelectedPositions().
     * Элементы, находящиеся на этих позициях, удаляются из списка и из хранилища.
     * После этого показывается сообщение, а выделение с элементов снимается.
     */
    public void processSelected() {
        // The context must be a HistoryActivity, which is told about the change at the end. A
        // non-empty selection exists only in selection mode, so clearSelection below always
        // refreshes every row after the header state is recalculated for the shorter list.
        List<Integer> selected = getSelectedPositions();
        if (selected.isEmpty()) return;

        List selectedEntries = new ArrayList();

        // Удаляем с конца, чтобы индексы не ломались
        Collections.sort(selected, Collections.reverseOrder());

        // The loop variable is an int, so remove(int) removes by index, not by value. The size
        // check skips indexes that are no longer in the list.
        for (int position : selected) {
            if (position < items.size()) {
                selectedEntries.add((app.model.HistoryEntry) items.get(position));
                items.remove(position);
            }
        }

        // Обновляем хранилище
        if (favoritesMode) {
            // Only entries actually removed from the list are passed to the store.
            SearchHistoryStore.getInstance(context).removeFavorites(selectedEntries);
        } else {
            SearchHistoryStore.getInstance(context).removeHistory(selectedEntries);
        }

        // Обновляем header с поиском
        updateHeaderVisibility();

        // Сброс режима выделения
        clearSelection();

        // Тост
        ClipboardUtils.showToast(context, context.getString(StringIds.DELETED_MESSAGE));

        // Обновляем UI
        ((HistoryActivity) context).onListChanged();
    }

    /**
     * Очищает все текущие выделения.
     * После выполнения операции выделение с элементов снимается, а RecyclerView
     * уведомляется о необходимости перерисовки всех элементов списка.
     */
    public void clearSelection() {
        // Does nothing outside selection mode. A full refresh is needed because every entry row
        // has to hide its selection icon.
        if (selectionMode) {
            selectionMode = false;
            selectedPositions.clear();

            if (listener != null) {
                listener.onModeChanged(false);
                listener.onCountChanged(0);
            }

            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Возвращает общее количество элементов в списке.
     *
     * @return Количество элементов в items, плюс строка поиска, если она показана.
     */
    @Override
    public int getItemCount() {
        // For example, 5 entries with the search row shown give 6 rows.
        return items.size() + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return VIEW_TYPE_SEARCH;
        }
        return VIEW_TYPE_ITEM;
    }

    public void replaceItems(List newItems) {
        items.clear();
        items.addAll(newItems);
        // The header state is recalculated before the refresh so that the item count and view
        // types match the new list.
        updateHeaderVisibility();
        notifyDataSetChanged();
    }

    class HistoryItemHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView iconView;

        HistoryItemHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ViewIds.HISTORY_TITLE);
            subtitleView = itemView.findViewById(ViewIds.HISTORY_SUBTITLE);
            iconView = itemView.findViewById(ViewIds.HISTORY_ICON);

            // The text size is read once per holder, so holders created earlier keep the old size.
            // The subtitle is one sp smaller; for example, 16 gives 15.
            AppPreferences settings = AppPreferences.getInstance(context);
            int fontSize = settings.getTextSize();

            titleView.setTextSize(fontSize);
            subtitleView.setTextSize(fontSize - 1);
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{

        final EditText searchField;

        SearchViewHolder(View itemView) {
            super(itemView);
            searchField = itemView.findViewById(ViewIds.SEARCH_FIELD);

            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The query is trimmed, so input made only of spaces counts as empty.
                    String query = s.toString().trim();

                    // This only ever turns hasQuery on; clearing the field does not hide the
                    // search row here, and no refresh is triggered.
                    if (!hasQuery && !query.isEmpty()) {
                        hasQuery = true;
                        updateHeaderVisibility();
                    }

                    if (listener != null) {
                        listener.onSearchChanged(query);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            searchField.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key ends editing by dropping focus; returning true consumes the
                    // action.
                    searchField.clearFocus();
                    return true;
                }
                return false;
            });
        }
    }

    private void updateHeaderVisibility() {
        // The search row is shown while there are entries or a query is active. With no entries
        // and no query, the list has no rows at all.
        hasHeader = !items.isEmpty() || hasQuery;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setSearchActive(boolean active) {
        // This does not notify the view; the new header state shows on the next refresh, for
        // example from replaceItems.
        hasQuery = active;
        updateHeaderVisibility();
    }

    public interface Callback {
        void onSearchChanged(String query);
        void onModeChanged(boolean selectionMode);
        void onCountChanged(int count);
    }

}
