-- Schema of the database shipped as assets/autowallpaperchanger.db (built with:
-- sqlite3 src/main/assets/autowallpaperchanger.db < src/main/db/autowallpaperchanger.sql).
CREATE TABLE wallpaper (id INTEGER PRIMARY KEY, uri TEXT, type TEXT, checkFav INTEGER);
