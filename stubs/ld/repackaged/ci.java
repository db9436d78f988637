// Stand-in of the bundle's repackaged ORMLite TableUtils; also reads the cf and ao annotations.
package ld.repackaged;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ci {

	public static <T> int a(cb connectionSource, Class<T> dataClass) throws SQLException {
		return TableUtils.createTable(connectionSource, tableConfig(dataClass));
	}

	static <T> DatabaseTableConfig<T> tableConfig(Class<T> dataClass) {
		List<DatabaseFieldConfig> fieldConfigs = new ArrayList<DatabaseFieldConfig>();
		// Only fields declared on dataClass itself are read here; ORMLite's table config also
		// walks the superclass fields.
		for (Field field : dataClass.getDeclaredFields()) {
			ao column = field.getAnnotation(ao.class);
			if (column != null) {
				DatabaseFieldConfig fieldConfig = new DatabaseFieldConfig(field.getName());
				fieldConfig.setColumnName(column.a());
				fieldConfig.setDataType(DataType.valueOf(column.b().name()));
				fieldConfig.setCanBeNull(column.e());
				fieldConfig.setId(column.f());
				fieldConfig.setIndex(column.q());
				fieldConfigs.add(fieldConfig);
			}
		}
		return new DatabaseTableConfig<T>(dataClass, dataClass.getAnnotation(cf.class).a(), fieldConfigs);
	}
}
