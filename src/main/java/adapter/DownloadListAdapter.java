package adapter;

import app.audio.AppPreferences;
import app.audio.AudioPlayer;
import app.audio.ClipboardUtils;
import res.LayoutIds;
import res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Этот класс служит адаптером для RecyclerView, отображая список фраз.
 */
public class DownloadListAdapter extends RecyclerView.Adapter {
    private final List items;
    private final boolean compact;
    private final Context context;

    // Конструктор для инициализации списка фраз
    public DownloadListAdapter(List items, boolean compact, Context context) {
        this.items = items;
        this.compact = compact;
        this.context = context;
    }

    /**
     * Создаёт новый ViewHolder, вызываемый RecyclerView.
     *
     * @param parent   Родительский ViewGroup.
     * @param viewType Тип представления.
     * @return Новый экземпляр DownloadViewHolder.
     */
    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Надуваем макет строки списка
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.DOWNLOAD_ITEM, parent, false);
        // The holder keeps this same list to look up the phrase to play, so the holder and the
        // adapter index the same items.
        return new DownloadViewHolder(view, context, compact, items);
    }

    /**
     * Привязывает фразу к ViewHolder по указанной позиции.
     * Этот метод устанавливает обработчики кликов для элементов строки
     * и заполняет представления данными фразы.
     *
     * @param holder   Объект ViewHolder, в который идут данные.
     * @param position Позиция элемента в списке данных.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DownloadViewHolder) holder, position);
    }

    /**
     * The play button's listener is set once per holder, so the bound position is stored in the
     * button's tag and read on click. Rebinding a recycled row overwrites the tag.
     */
    public void bindItem(DownloadViewHolder holder, int position) {
        // Получаем текущий элемент фразы
        final app.model.Phrase phrase = (app.model.Phrase) items.get(position);

        // Устанавливаем текст фразы в TextView
        holder.titleView.setText(phrase.getText());

        // Сохраняем позицию в теге кнопки воспроизведения
        holder.actionButton.setTag(position);

        // Копировать фразу при нажатии на её строку
        holder.itemView.setOnClickListener(view ->
                // Копируем текст фразы в буфер обмена
                ClipboardUtils.copyToClipboard(context, phrase.getText())
        );
    }

    /**
     * Возвращает общее количество элементов в списке фраз.
     *
     * @return Размер списка items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Класс, представляющий ViewHolder для отдельной строки с фразой.
     */
    public static class DownloadViewHolder extends RecyclerView.ViewHolder {

        // Представление для отображения текста фразы
        private final TextView titleView;

        // Кнопка для воспроизведения текста
        private final ProgressBar progressBar;
        private final ImageButton actionButton;

        /**
         * Конструктор ViewHolder, инициализирующий представления из макета.
         * Также устанавливает обработчик нажатий на кнопку воспроизведения.
         *
         * @param itemView Представление отдельной строки списка.
         * @param context  Контекст для доступа к ресурсам и утилитам.
         */
        public DownloadViewHolder(View itemView, Context context, boolean compact, List items) {
            super(itemView);

            // Инициализируем представление для текста фразы
            titleView = itemView.findViewById(ViewIds.DOWNLOAD_TITLE);
            progressBar = itemView.findViewById(ViewIds.PROGRESS_BAR);
            RelativeLayout rowLayout = itemView.findViewById(ViewIds.ROW);
            actionButton = itemView.findViewById(ViewIds.ACTION_BUTTON);

            // Reads the position stored by bindItem, which must have run before any click.
            actionButton.setOnClickListener(view -> {
                // Получаем позицию элемента, сохранённую в теге кнопки
                final int position = (int) view.getTag();

                AudioPlayer.getInstance(context).playWithSpinner(
                        (app.model.Phrase) items.get(position),
                        actionButton,
                        progressBar
                );
            });

            // Устанавливаем размер шрифта и иконок в зависимости от настроек приложения
            AppPreferences settings = AppPreferences.getInstance(context);
            float fontSize = settings.getTextSize();

            // The button is 1.5 times the font size converted by dpToPx, and the padding is a
            // sixth of the button. If dpToPx returns 32, the button is 48 px square with 8 px
            // padding.
            int buttonSize = (int) (ClipboardUtils.dpToPx(fontSize, context) * 1.5);
            int padding = buttonSize/6;

            // Sizes are fixed when the holder is created; a later text-size change applies only to
            // new holders.
            if(compact) {
                titleView.setTextSize(fontSize);

                actionButton.getLayoutParams().height = buttonSize;
                actionButton.getLayoutParams().width = buttonSize;

                actionButton.setPadding(padding, padding, padding, padding);

                progressBar.getLayoutParams().height = buttonSize;
                progressBar.getLayoutParams().width = buttonSize;

                progressBar.setPadding(padding, padding, padding, padding);
            } else {
                // Without compact, the ROW view is hidden and the title keeps its layout text
                // size. The title is indented by twice the padding, 16 px in the example above.
                rowLayout.setVisibility(View.GONE);

                titleView.setPadding(padding * 2, 0, 0, 0);
            }
        }
    }
}
