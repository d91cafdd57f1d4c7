package miguelbcr.ui.tableFixHeadesWrapper;

import android.content.Context;
import android.view.View;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

/**
 * Stand-in for miguelbcr's TableFixHeaderAdapter, which no reachable registry serves. It makes
 * each cell with the subclass's inflate methods, sizes it with getHeaderWidths and the height
 * methods, and binds it with the item at its place in the lists it was given.
 */
public abstract class TableFixHeaderAdapter<TFirstHeader, VFirstHeader extends View & TableFixHeaderAdapter.FirstHeaderBinder<TFirstHeader>,
        THeader, VHeader extends View & TableFixHeaderAdapter.HeaderBinder<THeader>,
        TBody, VFirstBody extends View & TableFixHeaderAdapter.FirstBodyBinder<TBody>,
        VBody extends View & TableFixHeaderAdapter.BodyBinder<TBody>,
        VSection extends View & TableFixHeaderAdapter.SectionBinder<TBody>> extends BaseTableAdapter {

    private TFirstHeader firstHeader;
    private List<THeader> header;
    private List<TBody> firstBody;
    private List<TBody> body;
    private List<TBody> section;

    public TableFixHeaderAdapter(Context context) {
    }

    public void setFirstHeader(TFirstHeader firstHeader) {
        this.firstHeader = firstHeader;
    }

    public void setHeader(List<THeader> header) {
        this.header = header;
    }

    public void setFirstBody(List<TBody> firstBody) {
        this.firstBody = firstBody;
    }

    public void setBody(List<TBody> body) {
        this.body = body;
    }

    public void setSection(List<TBody> section) {
        this.section = section;
    }

    protected abstract VFirstHeader inflateFirstHeader();

    protected abstract VHeader inflateHeader();

    protected abstract VFirstBody inflateFirstBody();

    protected abstract VBody inflateBody();

    protected abstract VSection inflateSection();

    protected abstract List<Integer> getHeaderWidths();

    protected abstract int getHeaderHeight();

    protected abstract int getSectionHeight();

    protected abstract int getBodyHeight();

    protected abstract boolean isSection(List<TBody> items, int row);

    @Override
    public int getRowCount() {
        return body.size();
    }

    @Override
    public int getColumnCount() {
        return header.size();
    }

    @Override
    public int getWidth(int column) {
        return getHeaderWidths().get(column + 1);
    }

    @Override
    public int getHeight(int row) {
        if (row < 0) {
            return getHeaderHeight();
        }
        return isSection(body, row) ? getSectionHeight() : getBodyHeight();
    }

    @Override
    public View getView(int row, int column) {
        if (row < 0 && column < 0) {
            VFirstHeader view = inflateFirstHeader();
            view.bindFirstHeader(firstHeader);
            return view;
        } else if (row < 0) {
            VHeader view = inflateHeader();
            view.bindHeader(header.get(column), column);
            return view;
        } else if (isSection(body, row)) {
            VSection view = inflateSection();
            view.bindSection(section.get(row), row, column);
            return view;
        } else if (column < 0) {
            VFirstBody view = inflateFirstBody();
            view.bindFirstBody(firstBody.get(row), row);
            return view;
        }
        VBody view = inflateBody();
        view.bindBody(body.get(row), row, column);
        return view;
    }

    public interface FirstHeaderBinder<T> {
        void bindFirstHeader(T item);
    }

    public interface HeaderBinder<T> {
        void bindHeader(T item, int column);
    }

    public interface FirstBodyBinder<T> {
        void bindFirstBody(T item, int row);
    }

    public interface BodyBinder<T> {
        void bindBody(T item, int row, int column);
    }

    public interface SectionBinder<T> {
        void bindSection(T item, int row, int column);
    }
}
